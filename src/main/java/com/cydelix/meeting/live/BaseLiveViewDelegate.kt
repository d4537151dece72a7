/*
 * Turns live-broadcast results from LiveViewModel into duration and status events on
 * LiveUpdateEventHandler, and shows toasts when a live test stops or the live user is replaced.
 * onBind registers a custom message listener and observes mode, status and update events. The
 * first status result that carries data also starts observing duration and starter results, once
 * per bind. checkLive marks the first status poll after joining; that poll may reset the status to
 * -1 or hand over the live user, and the next starter result clears the flag.
 */
package com.cydelix.meeting.live

import com.sellelor.common.livedata.EventData
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.QsToast
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.service.ConfigService
import com.cydelix.service.util.ConferenceContext
import com.cydelix.tangmeeting.AppResources
import com.cydelix.user.vm.UserViewModel
import org.json.JSONObject

class BaseLiveViewDelegate : BaseViewDelegate() {
    companion object {
        private const val TAG = "LiveService"
    }

    private val liveViewModel by lazy { getViewModel(LiveViewModel::class.java) }
    private val liveUpdateEventHandler by lazy { getViewModel(LiveUpdateEventHandler::class.java) }
    private val userViewModel by lazy { getViewModel(UserViewModel::class.java) }

    /**
     * Last mode seen from liveModeResult; starting at -1 means the test-stopped toast cannot fire
     * on the first emission.
     */
    private var currentLiveMode = -1

    /**
     * Reads and writes go straight to ConferenceContext.state rather than a field of this
     * delegate.
     */
    private var checkLive: Boolean
        get() = ConferenceContext.state.isNeedCheckLive
        set(value) {
            ConferenceContext.state.isNeedCheckLive = value
        }

    private val liveMode: Int get() = liveViewModel.liveMode

    /**
     * Stops duplicate observers on the duration and starter results; onUnbind resets it so a later
     * bind can observe again.
     */
    private var otherLiveResultObserved = false

    private fun observeOtherLiveResult() {
        if (otherLiveResultObserved) return
        otherLiveResultObserved = true
        liveViewModel.liveDurationResult.observe(this) {
            it?.let { updateLiveDuration(it) }
        }

        liveViewModel.liveStarterResult.observe(this) {
            if (it != null) {
                // Under checkLive the status observer has already pushed a status, so the starter
                // result only clears the flag instead of pushing another.
                if (checkLive) {
                    LogUtil.i("LiveService", "check live, set checked")
                    checkLive = false
                } else {
                    updateLiveStatus(liveViewModel.getLiveStatus())
                }
            }
        }
    }

    private fun updateLiveDuration(duration: Long) {
        liveUpdateEventHandler.updateLiveDurationEvent.setData(duration)
    }

    private fun updateLiveStatus(liveStatus: Long) {
        liveUpdateEventHandler.updateLiveStateEvent.setData(liveStatus)
    }

    /**
     * 自定义消息监听
     */
    private val customizedMessageListener = object : CustomizedMessageListener {
        override fun liveReplaced(data: String) {
            //{“from” :”发起人userID“,”to”:”新直播人userID”}
            val obj = JSONObject(data)
            // getLong throws JSONException if the payload is not JSON or lacks from or to.
            val from = obj.getLong("from")
            val to = obj.getLong("to")
            val selfId = ConfigService.getSelf()?.userId ?: 0L
            LogUtil.i("InMeetingActivity", "liveReplaced, $data self: $selfId")
            // Only the initiator is told, and only when the live role moved to someone else; for
            // example, from=5, to=9 and self=5 shows the tip naming user 9.
            if (from == selfId && from != to) {
                QsToast.show(
                    context,
                    context.getString(
                        AppResources.string.gnet_live_replace_tip2,
                        userViewModel.findUserById(to).userName
                    )
                )
            }
        }
    }

    override fun onBind() {
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)

        liveViewModel.liveModeResult.observe(this) {
            val liveStatus = liveViewModel.getLiveStatus()
            // 直播测试过程中断掉直播后，toast提示直播测试结束
            if (currentLiveMode == 1 && it != null && it == 0 && liveStatus == 1L) {
                LogUtil.i(
                    "LiveService",
                    "liveStatus: $liveStatus liveMode: $it, show test stopped"
                )
                showToast(context, AppResources.string.gnet_live_testing_stopped)
            }
            // Stored after the check so the comparison above uses the previous mode.
            currentLiveMode = it!!
        }
        liveViewModel.liveStatusResult.observe(this) {
            // Results without data are ignored, so the other observers wait for the first status
            // that carries data.
            it.data?.let { status ->
                val liveStatus = status.second
                // 首次加入轮询直播，应设置liveState
                if (checkLive) {
                    // The first poll pushes the raw status before the corrections below.
                    updateLiveStatus(liveStatus)

                    if (liveViewModel.isLiveLocalEnable) {
                        val startLiveUserId = liveViewModel.startLiveUserId
                        LogUtil.i(
                            TAG, "checkLive live status, startLiveUserId:$startLiveUserId"
                        )
                        // 如果直播处于开启状态，且临时直播人与开启直播人相同，则修改为结束直播
                        if (startLiveUserId > 0) {
                            val liveUser = liveViewModel.liveUser
                            // The -1 override applies when the temp user id equals the starter id
                            // as a string, or when no live user is set (userId <= 0).
                            if (ConfigService.getMeetingReq()?.tempUserId == startLiveUserId.toString() || liveUser.userId <= 0) {
                                updateLiveStatus(-1)
                            }
                        }
                        val configService = ConfigService
                        configService.getMeetingReq()?.let { meeting ->
                            meeting.tempUserId?.let { tmpUserId ->
                                // 开启直播人为自己且为主持人时，手动更新直播人
                                if (tmpUserId.isNotEmpty() && startLiveUserId == tmpUserId.toLong() && configService.isSelfMasterOrJoinHost()) {
                                    LogUtil.w(
                                        TAG, "maybe crashed when you start live, manual update live user id"
                                    )
                                    // changeLiveUser runs only while the view model reports status
                                    // 1.
                                    if (liveViewModel.getLiveStatus() == 1L)
                                        liveViewModel.changeLiveUser()
                                }
                            }
                        }
                    }
                } else {// 普通轮询直播
                    // 直播测试过程中，创会人停止测试直播，弹窗提示测试人测试结束
                    if (liveStatus == 5L && liveMode == 1) {
                        LogUtil.i(
                            "LiveService",
                            "liveStatus: $liveStatus liveMode: $liveMode, show test stopped"
                        )
                        showToast(context, AppResources.string.gnet_live_testing_stopped)
                    }
                    // Ordinary polls push the status whether or not the toast was shown.
                    updateLiveStatus(liveStatus)
                }
                // Called on every status result with data, but the guard registers the observers
                // only once per bind.
                observeOtherLiveResult()
            }
        }
        // 收到更新事件后，刷新直播状态
        liveViewModel.updateLiveStatusEvent.observe(this) {
            // The event's boolean payload, defaulting to false when absent, is passed to
            // getLiveStatus, and the result is pushed as a status event.
            updateLiveStatus(liveViewModel.getLiveStatus(it.data ?: false))
        }
    }

    override fun onUnbind() {
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
        // Reset so that the first status result after the next onBind registers the duration and
        // starter observers again.
        otherLiveResultObserved = false
    }
}
