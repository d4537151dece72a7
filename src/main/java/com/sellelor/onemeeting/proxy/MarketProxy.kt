/*
 * Connects the meeting SDK to the market module. `init` configures `MarketManager`.
 * `checkMarketBeforeEnter` stores the meeting parameters and the offset between server and local
 * clocks, then gates entry with a dialog chosen by error code. `onMeetingInit` keeps a weak
 * reference to the container and replays the host state, so `showMarket` attaches market info only
 * while this user is host. `showMarket`, `isSupportPSTN` and `interceptQuit` all read
 * `meetingParam`, so they act only after `checkMarketBeforeEnter` has stored it. A meeting-status
 * listener ends the market session on leave or end.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context
import android.view.ViewGroup
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.mvvm.IMvmView
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.R
import com.sellelor.common.utils.LogUtil
import com.sellelor.market.MarketManager
import com.sellelor.market.bean.MeetingMarketInfo
import com.sellelor.market.config.Market
import com.sellelor.market.config.MarketConfiguration
import com.sellelor.market.utils.ToastUtils
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.router.token.ITokenProvider
import com.cydelix.TangSdkApp
import com.cydelix.components.QsToast
import com.cydelix.modules.market.IMarketProxy
import com.cydelix.modules.market.MeetingParam
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import java.lang.ref.WeakReference

class MarketProxy : IMarketProxy {

    companion object {
        private const val TAG = "MarketProxy"
    }

    /**
     * Held weakly so this proxy does not keep the meeting container alive; `onFloat` and
     * `onMeetingEnd` clear it.
     */
    private var viewRef: WeakReference<ViewGroup?>? = null

    /**
     * host 是否是自己
     */
    private var isSelfMaster = false

    /**
     * Assigned only in `checkMarketBeforeEnter` when no conference exists yet, and never cleared,
     * so it keeps the last meeting's values until the next check.
     */
    private var meetingParam: MeetingParam? = null

    /**
     * 服务器时间与本地时间的时间差
     */
    private var timeShift: Long = 0

    init {
        // Registered once per instance at construction; a null or other status does not trigger
        // cleanup.
        TangInterface.addMeetingStatusListener {
            val status = it?.data as TangInterface.MeetingStatus?
            if (status == TangInterface.MeetingStatus.LEAVE
                || status == TangInterface.MeetingStatus.END
                || status == TangInterface.MeetingStatus.HOST_END_MEETING) {
                onMeetingEnd()
            }
        }
    }

    fun init(context: Context, isOnlineEnvir: Boolean, userId: Long,
             roomBuyUrl: String?, collectionserver: String,
             meetingServer: String, umsAuthServer: String,
             umsToken: String? = null, token: ITokenProvider) {

        // Only these fields of the configuration are set here before handing it to `MarketManager`
        // with the token provider.
        val config = MarketConfiguration(userId)
        config.onlineEnvir = isOnlineEnvir
        config.roomBuyUrl = roomBuyUrl
        config.meetingServer = meetingServer
        config.umsAuthServer = umsAuthServer
        config.collectionserver = collectionserver
        MarketManager.init(context, config, token)
    }

    private fun clearView() {
        viewRef?.clear()
    }

    private fun getView(): ViewGroup? {
        return viewRef?.get()
    }

    private fun isFreeCount(): Boolean {
        val loginData = SDKProxyManager.loginInfo
        // Missing login info counts as a free account.
        return loginData?.isFreeCount ?: true
    }

    /**
     * If there is no top activity, no dialog is shown and `quitAction` is not invoked.
     */
    private fun showQuitDialog(quitAction: () -> Unit) {
        QsToast.cancel()
        (ActivityManager.topActivity)?.let { topActivity ->
            val builder = GNetPopup.Builder(topActivity).dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
            // Free accounts get two buttons: both run `quitAction`, and one then also opens the
            // self-room purchase flow.
            if (isFreeCount()) {
                builder.asConfirm("", topActivity.getString(R.string.gnet_meeting_end_by_next),
                        topActivity.getString(R.string.gnet_alert_dialog_sure),
                        topActivity.getString(R.string.gnet_apply_self_room),
                        {
                            quitAction.invoke()
                            MarketManager.applySelfRoom(topActivity)
                        }, {
                    quitAction.invoke()
                }, false).show()

            } else {
                // Paid accounts get a single button that runs `quitAction`.
                builder.asConfirm("", topActivity.getString(R.string.gnet_meeting_end_by_next),
                        "", topActivity.getString(R.string.gnet_alert_dialog_sure), {
                    quitAction.invoke()
                }, null, true).show()
            }
        }
    }

    override fun openCoupUrl(url: String, tempConferenceId: String): Boolean {
        // Returns false so the caller knows nothing was opened.
        if (SDKProxyManager.loginInfo == null) {//未登录鉴权之前无法正常使用
            return false
        }
        val userId = SDKProxyManager.loginInfo?.userId
        // Parameters are appended as-is, e.g. `tempConferenceId` 7 and user 9 give
        // "<url>?tempConferenceId=7&userId=9".
        val loadUrl = "$url?tempConferenceId=$tempConferenceId&userId=$userId"
        LogUtil.i(TAG, "openCoupUrl:$loadUrl")
        MarketManager.openMarketUI(TangSdkApp.appContext, Market.Config(loadUrl), true, true)
        return true
    }

    override fun openCoupUrl2(url: String, tempConferenceId: String): Boolean {
        if (SDKProxyManager.loginInfo == null) {//未登录鉴权之前无法正常使用
            return false
        }
        val userId = SDKProxyManager.loginInfo?.userId
        // Same as `openCoupUrl`, with a fixed `channelId` parameter added.
        val loadUrl = "$url?tempConferenceId=$tempConferenceId&userId=$userId&channelId=huizhong"
        LogUtil.i(TAG, "openCoupUrl:$loadUrl")
        MarketManager.openMarketUI(TangSdkApp.appContext, Market.Config(loadUrl), true, true)
        return true
    }

    private fun showMarket() {
        // Returns silently when there is no command line.
        val cmdline = ConfigService.cmdline ?: return
        LogUtil.i(TAG, "showMarket: [roomType= ${meetingParam?.remoteVideoConferenceRoomType}]")
        meetingParam?.let { param ->
            val expireInSeconds = param.confEndTime - (System.currentTimeMillis() + timeShift) / 1000
            val duration = param.confEndTime - param.confStartTime
            // Room type 1 sets the boolean flag. The product id falls back to 60000 when absent.
            val meetingMarketInfo = MeetingMarketInfo(cmdline.cid, param.remoteVideoConferenceRoomType == 1,
                    cmdline.fromProductId?.toInt() ?: 60000).apply {
                // A missing host id becomes 0.
                hostUserId = cmdline.huid?.toLong() ?: 0L
                buyUrl = param.roomBuyUrl
                showDelay = expireInSeconds - duration
                this.expireInSeconds = expireInSeconds
            }
            // The view may be null after `onFloat`, after `onMeetingEnd`, or once the container
            // has been collected.
            MarketManager.onMeetingAttached(meetingMarketInfo, getView())
        }
    }

    override fun onMeetingInit(viewGroup: ViewGroup?) {
        // Replays the current host state so the market attaches once a container exists.
        viewRef = WeakReference(viewGroup)
        onHostChanged(isSelfMaster)
    }

    override fun onFloat() {
        MarketManager.onFloat()
        // Floating drops only the view; host state and `timeShift` are kept.
        clearView()
    }

    override fun onMeetingEnd() {
        // Resets per-meeting state, but `meetingParam` stays as it was.
        isSelfMaster = false
        timeShift = 0
        MarketManager.onMeetingDetached()
        clearView()
    }

    override fun isSupportPSTN(context: Context): Boolean {
        meetingParam?.let {
            // Room type 2 blocks PSTN, with a toast shown through the `IMvmView` when the context
            // is one.
            if (it.remoteVideoConferenceRoomType == 2) {
                val message = context.getString(R.string.gnet_free_pstn_disabled)
                if (context is IMvmView) {
                    context.showToast(message)
                } else {
                    ToastUtils.show(message)
                }
                return false//免费用户不支持PSTN功能
            }
        }
        return true
    }

    override fun checkMarketBeforeEnter(context: Context, meetingParam: MeetingParam, nextStep: () -> Unit, cancelStep: () -> Unit) {
        // Inside a running conference the check is skipped, and `meetingParam` and `timeShift` are
        // left unchanged.
        if (TangInterface.isConferenceCreated) {//已经在会议中了
            nextStep.invoke()
            return
        }
        this.meetingParam = meetingParam
        timeShift = meetingParam.timestamp - System.currentTimeMillis()
        GNetPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).apply {
            // Codes 1 and 3 only cancel. Codes 2 and 4 offer to continue or to cancel. Codes 5 and
            // 6 only cancel. Any other code proceeds directly.
            when (meetingParam.remoteVideoConferenceRoomErrorCode) {
                1, 3 -> {
                    asConfirm(context.getString(R.string.gnet_prompt),
                            context.getString(R.string.gnet_public_room_conflict_tip),
                            "", context.getString(R.string.gnet_alert_dialog_confirm), {
                        cancelStep.invoke()
                    }, null, true).show()
                }
                // The message depends on whether the user is host; the first callback continues to
                // `nextStep`, the second cancels.
                2, 4 -> {
                    asConfirm(context.getString(R.string.gnet_prompt),
                            context.getString(if (meetingParam.isHost) R.string.gnet_public_room_none_tip
                            else R.string.gnet_public_room_none_tip_others),
                            context.getString(R.string.gnet_later_join),
                            context.getString(R.string.gnet_continue_join), {
                        nextStep.invoke()
                    }, {
                        cancelStep.invoke()
                    }, false).show()
                }
                // Code 5 and code 6 show different texts, but both callbacks cancel.
                5, 6 -> {
                    asConfirm(context.getString(R.string.gnet_prompt),
                            context.getString(if (meetingParam.remoteVideoConferenceRoomErrorCode == 5) R.string.gnet_video_room_owed
                            else R.string.gnet_public_video_room_owed),
                            "", context.getString(R.string.gnet_alert_dialog_confirm), {
                        cancelStep.invoke()
                    }, {
                        cancelStep.invoke()
                    }, true).show()
                }
                else -> {
                    nextStep.invoke()
                }
            }
        }
    }

    override fun interceptQuit(status: TangInterface.MeetingStatus, quitAction: () -> Unit): Boolean {
        LogUtil.i(TAG, "interceptQuit: [status= $status, roomType= ${meetingParam?.remoteVideoConferenceRoomType}]")
        meetingParam?.let {
            // Intercepts only on `END` for room type 1 when `ConfigService` reports self as
            // master; this does not consult the local `isSelfMaster` field.
            if (status == TangInterface.MeetingStatus.END) {
                if (it.remoteVideoConferenceRoomType == 1
                        && ConfigService.isSelfMaster()) {
                    showQuitDialog(quitAction)
                    return true
                }
            }
        }
        return false
    }

    override fun onHostChanged(isSelf: Boolean) {
        isSelfMaster = isSelf
        // Becoming host attaches the market; losing host only releases the market timer.
        if (isSelf) {
            showMarket()
        } else {
            MarketManager.releaseTimer()
        }
    }

}
