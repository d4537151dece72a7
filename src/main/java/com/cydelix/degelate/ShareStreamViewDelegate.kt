/*
 * Drives the in-meeting share flow: it checks whether the user may share, offers a picker of
 * desktop, cloud document and whiteboard options, and starts the chosen share through
 * ShareViewModel. Desktop share runs in stages: a takeover check against any current sharer, a
 * screen-capture request sent with RECORD_REQ_CODE, the result coming back through
 * ActivityResultViewModel, and then ScreenShareService handing an Intent to a callback that builds
 * the MediaProjection and calls startShareScreen. onBind wires the LiveData observers and
 * registers the customized message listener, and onUnbind removes that listener. handleStartShare
 * and the two trigger methods pass through checkShareConditions before a share option runs.
 */
package com.cydelix.degelate

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import androidx.lifecycle.viewModelScope
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.components.FloatManager
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.data.FraudResp
import com.cydelix.meeting.bean.ScreenShareOption
import com.cydelix.meeting.bean.ScreenShareType
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.pool.custom.CustomLayoutHelper
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.FraudViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.screenShare.ScreenShareService
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources
import com.tang.meetingsdk.bean.DesktopShareParam
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 共享视图代理
 *
 */
class ShareStreamViewDelegate : BaseViewDelegate() {

    /**
     * Set on the first onUnbind so the message listener is removed only once; later onUnbind calls
     * skip the removal.
     */
    private var isReleased = false

    /**
     * Mirrors the latest non-null value of desktopSelfShareStatus; it starts false and only the
     * observer in onBind writes it.
     */
    private var isSelfShareDesktop = false

    // VM
    private val activityResultViewModel by lazy { getViewModel(ActivityResultViewModel::class.java) }
    /**
     * Each view model is looked up through getViewModel on first access, not when the delegate is
     * constructed.
     */
    private val shareViewModel by lazy { getViewModel(ShareViewModel::class.java) }
    private val liveChannelViewModel by lazy { getViewModel(LiveChannelViewModel::class.java) }
    private val poolViewModel by lazy { getViewModel(PoolViewModel::class.java) }
    private val fraudViewModel by lazy { getViewModel(FraudViewModel::class.java) }

    companion object {
        private const val TAG = "ShareStreamViewDelegate"
        /**
         * Request code sent with the screen-capture intent; the activity-result observer in onBind
         * passes only results carrying this code to handleRequestRecordScreenResult.
         */
        private const val RECORD_REQ_CODE = 18
    }

    // 辅助类
    private var shareSelectDialog: BottomListDialog? = null
    /**
     * Latest fraud info from FraudViewModel; while it is null, requestDesktopShot treats the fraud
     * tip as off and sends the capture request straight away.
     */
    private var fraudInfo: FraudResp? = null

    /**
     * context must be an Activity. Any other context throws ClassCastException on first use.
     */
    private val mediaProjectionManager: MediaProjectionManager by lazy {
        (context as Activity).getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    /**
     * Shared FloatManager instance, used to check and request the floating-window permission
     * before desktop capture.
     */
    private val floatViewManager: FloatManager by lazy {
        FloatManager.getInstance()
    }

    /**
     * 自定义消息
     */
    val customizedMessageListener: CustomizedMessageListener =
        object : CustomizedMessageListener {
            // Runs when another user's share replaces this user's share; it parses the message,
            // brings the meeting forward and, for some roles, shows who took over.
            override fun replaceYourShare(data: String) {
                LogUtil.d(TAG, "replaceYourShare: data=$data")
                try {
                    // Expects a JSON object with an integer userId and an optional type. For
                    // {"userId":5} the flow continues; for {"userId":5,"type":2} it returns early.
                    // A missing or non-Int userId throws before the type check and ends in the
                    // catch below.
                    val json = JSONObject(data)
                    val userId = json.get("userId") as Int
                    // Only messages with no type or with type 0 are handled.
                    if (json.has("type") && json.optInt("type") != 0) return
                    if (userId <= 0) return
                    val shareUserInfo = shareViewModel.getShareUserInfo(userId.toLong())
                    val userName = shareUserInfo.userName ?: ""
                    // The meeting task is brought forward for every accepted message, whatever the
                    // sharer's role; only the toast below depends on the role.
                    bringActivityToFront()
                    // Host和join host以外的人显示被抢共享的提示
                    if (!shareUserInfo.isRoleMasterOrJoinHost()) {
                        shareViewModel.viewModelScope.launch {
                            // The toast is posted 200 ms later in the view model's scope, after
                            // the task has been moved to the front, and only when a user name is
                            // known.
                            delay(200)
                            if (userName.isNotBlank()) {
                                showToast(
                                    context.getString(
                                        AppResources.string.gnet_share_replaced, userName
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("InMeetingActivity", "replaceYourShare:$e")
                }
            }
        }

    /**
     * 置顶会议界面
     */
    private fun bringActivityToFront() {
        // 置顶被顶下共享设置前的界面
        LogUtil.i(TAG, "onDesktopShareStopped, bring activity to front")
        // Nothing happens when no activity is bound or the bound one is finishing; otherwise its
        // task is moved to the front with the home screen behind it.
        getBoundActivity()?.let { activity ->
            if (!activity.isFinishing) {
                val am =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                am.moveTaskToFront(activity.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
            }
        }
    }

    /**
     * Returns whether a share may start. It checks, in order, share permission, a share layout in
     * custom pool mode, and whether someone holds the share board. Only the manual path
     * (isAutoShare false) shows a dialog when permission is missing.
     */
    private fun checkShareConditions(isAutoShare: Boolean): Boolean {
        LogUtil.i(TAG, "checkShareConditions::start, isAutoShare=$isAutoShare")
        // 检查基本共享权限
        val canShare = ConfigService.canShare()
        LogUtil.i(TAG, "checkShareConditions::enableShare=$canShare")
        if (!canShare) {
            // An automatic share without general permission depends only on being master with the
            // speaker shown, and it skips the layout and board checks below. For example, a master
            // with isShowSpeaker false gets false and sees no dialog.
            if (isAutoShare) {
                val selfCanShareWhenJoinSuccess = ConfigService.run { isSelfMaster() && isShowSpeaker() }
                LogUtil.i(
                    TAG,
                    "checkShareConditions::selfCanShareWhenJoinSuccess=$selfCanShareWhenJoinSuccess, " +
                            "isSelfMaster=${ConfigService.isSelfMaster()}, isShowSpeaker=${ConfigService.isShowSpeaker()}"
                )
                return selfCanShareWhenJoinSuccess
            } else {
                LogUtil.i(TAG, "checkShareConditions::show share permission dialog")
                showSharePermissionDialog()
                LogUtil.i(TAG, "checkShareConditions::return false - no share permission")
                return false
            }
        }
        // 自定义布局模式检查
        if (poolViewModel.isCustomPoolMode() && !CustomLayoutHelper.containsShareLayout) {
            LogUtil.i(TAG, "checkShareConditions::no share layout, unable to share")
            showNoShareLayoutDialog()
            return false
        }
        // 共享栈检查
        val userId: Long = shareViewModel.checkShareBoard()
        LogUtil.i(TAG, "checkShareConditions::checkShareBoard userId=$userId")
        // checkShareBoard gives a positive user id when someone holds the board; zero or a
        // negative value lets the share go on.
        if (userId > 0) {
            LogUtil.i(TAG, "checkShareConditions::show host sharing dialog")
            showHostSharingDialog()
            return false
        }
        LogUtil.i(TAG, "checkShareConditions::return true - all conditions passed")
        return true
    }

    /**
     * 显示抢共享提示对话框
     */
    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    private fun executeRobCheckBeforeShare(context: Context, action: () -> Unit) {
        // checkShare picks the branch: 1 stops with only a log and action never runs, 0 may ask
        // before taking over, and any other value runs action at once.
        val info = shareViewModel.checkShareDesktopUserInfo()
        LogUtil.i(TAG, "checkShare=${info.checkShare} oldUserId=${info.oldUser.userId}")
        when (info.checkShare) {
            1L -> {
                LogUtil.i(TAG, "没有共享权限！")
            }

            0L -> {
                val userName = info.oldUser.userName ?: ""
                // A null or empty old-user name leaves no one to name in the prompt, so action
                // runs directly; otherwise action runs only from the dialog's confirm callback,
                // and cancel drops it.
                if (userName.isNotEmpty()) {
                    LogUtil.i(TAG, "executeRobCheckBeforeShare::dialog show")
                    GNetPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false).asConfirm(
                            "",
                            context.getString(
                                AppResources.string.gnet_share_current_has,
                                userName
                            ),
                            context.getString(AppResources.string.gnet_dialog_cancel),
                            context.getString(AppResources.string.gnet_share_replace),
                            {
                                action()
                            },
                            null, false
                        )?.show()
                } else {
                    action()
                }
            }

            else -> {
                action()
            }
        }
    }

    /**
     * 处理屏幕共享
     */
    internal fun handleDesktopShare() {
        // Document share mode is reset before the capture request. If no activity is bound, the
        // lambda returns after that reset and no capture is requested.
        executeRobCheckBeforeShare(context) {
            LogUtil.i(TAG, "Desktop share selected")
            // 屏幕共享时复原文档共享状态
            ConfigService.setWpsDocShareMode(false, 3)
            requestDesktopShot(getBoundActivity() ?: return@executeRobCheckBeforeShare)
        }
    }

    /**
     * 处理录屏结果
     */
    private fun handleRequestRecordScreenResult(data: Intent?) {
        // Second half of desktop share: onBind calls this with the capture result Intent once the
        // result code is RESULT_OK and the request code is RECORD_REQ_CODE.
        LogUtil.i(TAG, "handleRequestRecordScreenResult called, data=${data?.toString()?.take(100)}")
        if (data == null) {
            LogUtil.w(TAG, "handleRequestRecordScreenResult: data is null")
            return
        }
        // Share permission is checked again because this runs after the system capture dialog, so
        // the earlier checkShareConditions result may be out of date; the message shown depends on
        // whether the user is master or join host.
        if (!ConfigService.canShare()) {
            LogUtil.w(TAG, "handleRequestRecordScreenResult: canShare() returned false")
            GNetPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).asConfirm(
                    "",
                    if (ConfigService.isSelfMasterOrJoinHost()) {
                        ShareViewModel.getContext().getString(
                            AppResources.string.gnet_meeting_host_revoke_share_permission
                        )
                    } else {
                        ShareViewModel.getContext().getString(
                            AppResources.string.gnet_big_conf_alert_msg4
                        )
                    },
                    "",
                    TangSdkApp.appContext.getString(AppResources.string.gnet_alert_dialog_sure),
                    null, null, true
                )?.show()
            return
        }
        LogUtil.i(TAG, "handleRequestRecordScreenResult: Starting ScreenShareService with Intent")
        // ScreenShareService is started with the capture data, and the MediaProjection is built
        // only in afterBindServide, from the Intent the service hands back.
        getBoundActivity()?.let { activity ->
            ScreenShareService.start(
                activity,
                Activity.RESULT_OK,
                data,
                afterBindServide = { intent ->
                    LogUtil.i(TAG, "handleRequestRecordScreenResult: afterBindService callback invoked, Intent=${intent?.toString()?.take(100)}")
                    if (intent == null) {
                        LogUtil.e(TAG, "handleRequestRecordScreenResult: Intent is null in callback, cannot proceed")
                        showToast(MeetingControlViewModel.getString(AppResources.string.gnet_meeting_share_failed))
                        return@start
                    }
                    try {
                        // The projection is requested with the callback Intent, not with data. An
                        // exception here is only logged in the catch, with no toast.
                        val mediaProjection: MediaProjection? = mediaProjectionManager.getMediaProjection(
                            Activity.RESULT_OK,
                            intent
                        )
                        LogUtil.i(TAG, "handleRequestRecordScreenResult: getMediaProjection called, mediaProjection=${mediaProjection?.hashCode()}")
                        // The share parameters carry this delegate's context, type 1 and the
                        // projection, which may be null.
                        val param = DesktopShareParam.Builder()
                            .context(context)
                            .type(1)
                            .mediaProjection(mediaProjection)
                            .build()
                        LogUtil.i(TAG, "handleRequestRecordScreenResult: DesktopShareParam created with mediaProjection=${mediaProjection?.hashCode()}")
                        // The boolean from startShareScreen decides the outcome: true only logs,
                        // while false shows the share-failed toast.
                        if (shareViewModel.startShareScreen(param)) {
                            LogUtil.i(TAG, "handleRequestRecordScreenResult: startShareScreen succeeded")
                        } else {
                            LogUtil.e(TAG, "handleRequestRecordScreenResult: startShareScreen failed")
                            showToast(MeetingControlViewModel.getString(AppResources.string.gnet_meeting_share_failed))
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "handleRequestRecordScreenResult: Exception in callback: ${e.message}", e)
                    }
                }
            )
        }
    }

    /**
     * 处理白板共享
     */
    internal fun handleWhiteboardShare() {
        // As with desktop share, this runs after the takeover check and first clears document
        // share mode, here with 4 instead of 3; canShareWhiteboard is checked again inside the
        // action.
        executeRobCheckBeforeShare(context) {
            LogUtil.i(TAG, "Whiteboard share selected")
            // 白板共享时，复原文档共享的状态
            ConfigService.setWpsDocShareMode(false, 4)
            if (ConfigService.canShareWhiteboard()) {
                shareViewModel.startShareWhiteboard()
            } else {
                LogUtil.i(TAG, "Whiteboard share not enabled")
                showToast(
                    TangSdkApp.appContext.getString(
                        AppResources.string.gnet_unable_to_share
                    )
                )
            }
        }
    }

    /**
     * 处理文档分享
     */
    internal fun handleWpsDocShare() {
        LogUtil.i(TAG, "handleWpsDocShare::selected")
        // No takeover check or condition check runs here. With no bound activity or no
        // featurePlugin the call does nothing.
        val activity = getBoundActivity() ?: return
        TangInterface.featurePlugin
            ?.openFileSelectPage(activity)
    }

    /**
     * 显示Host正在共享白板的提示框
     */
    private fun showHostSharingDialog() {
        // checkShareConditions shows this when checkShareBoard reports a holder; the dialog has
        // only a confirm button.
        GNetPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).asConfirm(
                "",
                context.getString(AppResources.string.gnet_cloud_doc_host_is_sharing_board),
                null,
                context.getString(AppResources.string.gnet_alert_dialog_confirm),
                null, null, true
            )?.show()
    }

    /**
     * 显示无共享布局提示框
     */
    private fun showNoShareLayoutDialog() {
        LogUtil.w(TAG, "no share layout, unable to share")
        GNetPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).asConfirm(
                context.getString(AppResources.string.gnet_prompt),
                context.getString(
                    AppResources.string.gnet_no_share_layout_no_share
                ),
                "", context.getString(AppResources.string.gnet_conf_video_confirm),
                null, null, true
            )?.show()
    }

    /**
     * 显示无共享权限提示框
     */
    private fun showSharePermissionDialog() {
        // Message choice: with sync on and no cloud-event live, the sync message is shown;
        // otherwise master or join host sees the revoke text and everyone else the general
        // no-permission text.
        GNetPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).asConfirm(
                "",
                context.getString(
                    if (!ConfigService.isLiveFromCloudEvent() && ConfigService.isSyncOn()) {
                        AppResources.string.gnet_big_conf_alert_msg5
                    } else {
                        if (ConfigService.isSelfMasterOrJoinHost()) {
                            AppResources.string.gnet_meeting_host_revoke_share_permission
                        } else {
                            AppResources.string.gnet_big_conf_alert_msg4
                        }
                    }
                ),
                "",
                context.getString(AppResources.string.gnet_alert_dialog_sure),
                null, null, true
            )?.show()
    }

    /**
     *  发起共享
     */
    fun handleStartShare() {
        // Works as a toggle: when status 1 is already true, the button stops that share instead of
        // opening the picker.
        if (shareViewModel.getShareStatus(1).value == true) {
            shareViewModel.stopShare(1)
            return
        }
        // Two further blocks, each ending with a toast: a meeting-hub meeting that already has a
        // share stream, and a user inside the parent of a live channel.
        if (ConfigService.isMtgHubMeeting() && shareViewModel.hasShareStream()) {
            showToast(
                context.getString(AppResources.string.gnet_share_disable_for_meetinghub)
            )
            return
        }
        if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()) {
            showToast(context.getString(AppResources.string.gnet_live_channle_share_disable))
            return
        }
        showShareSelectDialog()
    }

    override fun onBind() {
        // fraudInfo is refreshed from this LiveData and read later in requestDesktopShot.
        fraudViewModel.fraudInfoLiveData.observe(this) { info ->
            this.fraudInfo = info
        }
        activityResultViewModel.activityResultEvent.observe(this) {
            val result = it.data
            // Results that are not RESULT_OK are ignored, for example when the user declines
            // screen capture, and so are other request codes.
            if (result?.resultCode == Activity.RESULT_OK) {
                when (result.requestCode) {
                    RECORD_REQ_CODE -> handleRequestRecordScreenResult(result.data)
                    else -> {
                        // do nothing
                    }
                }
            }
        }
        // A true rob error brings the meeting task forward before the error dialog is shown.
        shareViewModel.robErrorStatus.observe(this) {
            if (it) {
                bringActivityToFront()
                showRobShareErrorDialog(context)
            }
        }
        // This observer is tied to the delegate's lifecycle. Every emission closes an open share picker,
        // and null data leaves isSelfShareDesktop unchanged.
        shareViewModel.desktopSelfShareStatus.observe(this) {
            if (shareSelectDialog?.isShow() == true) {
                shareSelectDialog?.dismiss()
            }
            it.data?.let { isShare ->
                if (isShare) {
                    isSelfShareDesktop = true
                } else {
                    if (isSelfShareDesktop) {
                        isSelfShareDesktop = false
                    }
                }
            }
        }
        // Each low-volume event shows a new confirm dialog with a single button.
        shareViewModel.audioVolumeLowEvent.observe(this) {
            GNetPopup.Builder(context).asConfirm(
                null,
                TangSdkApp.appContext.getString(AppResources.string.gnet_meeting_system_audio_share_volume_low),
                null,
                context.getString(AppResources.string.gnet_alert_dialog_sure),
                null, null, true
            ).show()
        }
        // An external desktop-share request starts an automatic share, so checkShareConditions
        // applies the auto-share permission rule instead of showing the permission dialog.
        shareViewModel.isShareScreenFromThird.observe(this) {
            if (it.data == true) {
                triggerDesktopShare(1, true)
            }
        }
        // Registered here and removed in onUnbind; replaceYourShare messages reach this delegate
        // only while the listener is registered.
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
    }

    override fun onUnbind() {
        LogUtil.i(TAG, "onUnbind()")
        if (!isReleased) {
            isReleased = true
            CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
            return
        }
    }

    /**
     * Steps: desktop share must be enabled, then the floating-window permission is checked, then
     * the optional fraud tip is shown, and then the capture intent is sent with RECORD_REQ_CODE.
     * The result comes back through the activity-result observer in onBind.
     */
    fun requestDesktopShot(activity: Activity) {
        if (!ConfigService.canShareDesktop()) {
            LogUtil.i(TAG, "requestDesktopShot::desktop share not enabled")
            showToast(
                TangSdkApp.appContext.getString(
                    AppResources.string.gnet_unable_to_share
                )
            )
            return
        }
        // Without floating-window permission no capture intent is sent. The dialog's open button
        // only calls requestPermission, so the share has to be started again afterwards.
        val hasPermission = floatViewManager.checkFloatWindowPermission(activity)
        val isShowFraudTip = fraudInfo?.showFraudTip() == true
        LogUtil.i(
            TAG, "requestDesktopShot::hasPermission==$hasPermission;isShowFraudTip==$isShowFraudTip"
        )
        if (hasPermission) {
            // The intent is created before the fraud branch, so both branches launch the same
            // intent.
            val intent = mediaProjectionManager.createScreenCaptureIntent()
            LogUtil.i(TAG, "requestDesktopShot: createScreenCaptureIntent called, Intent=${intent.toString().take(100)}")
            if (isShowFraudTip) {
                GNetPopup.Builder(activity)
                    .hasStatusBar(false)
                    .hasShadowBg(true).asConfirm(
                        "", context.getString(AppResources.string.gnet_system_alert_fraud),
                        "",
                        context.getString(AppResources.string.gnet_alert_dialog_sure),
                        {
                            LogUtil.i(TAG, "requestDesktopShot: Starting activity for result with Intent")
                            activity.startActivityForResult(intent, RECORD_REQ_CODE)
                        },
                        null,
                        true
                    )?.show()
            } else {
                LogUtil.i(TAG, "requestDesktopShot: Starting activity for result with Intent (no fraud tip)")
                activity.startActivityForResult(intent, RECORD_REQ_CODE)
            }
        } else {
            GNetPopup.Builder(activity)
                .hasStatusBar(false)
                .hasShadowBg(true).asConfirm(
                    "", context.getString(AppResources.string.gnet_system_alert_permission),
                    context.getString(AppResources.string.gnet_system_alert_permission_close),
                    context.getString(AppResources.string.gnet_system_alert_permission_open),
                    {
                        floatViewManager.requestPermission(activity)
                    },
                    null, false
                )?.show()
        }
    }


    /**
     * 显示抢共享失败提示框
     */
    fun showRobShareErrorDialog(context: Context) {
        // The context parameter only hosts the popup, and its texts come from
        // ShareViewModel.getContext(); the confirm callback is empty.
        GNetPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false).asConfirm(
                "",
                ShareViewModel.getContext()
                    .getString(AppResources.string.gnet_error_tip_share_error),
                "",
                ShareViewModel.getContext().getString(AppResources.string.gnet_alert_dialog_sure),
                {

                },
                null,
                true
            )?.show()
    }

    /**
     * 显示共享选择对话框
     */
    fun showShareSelectDialog() {
        // Permission, layout and board checks run before any option is built; when one fails, it
        // shows its own dialog.
        if (!checkShareConditions(false)) {
            return
        }
        // Options are ordered desktop, cloud document, whiteboard, each added only when enabled.
        // For example, with desktop disabled the cloud document is at position 0 and the
        // whiteboard at 1.
        val options = ArrayList<ScreenShareOption>()
        if (ConfigService.canShareDesktop()) {
            options.add(
                ScreenShareOption(
                    context.getString(AppResources.string.gnet_meeting_share_desktop),
                    0,
                    ScreenShareType.DESKTOP
                )
            )
        }
        if (ConfigService.canShareWpsDoc()) {
            options.add(
                ScreenShareOption(
                    context.getString(AppResources.string.gnet_meeting_share_wpsdoc),
                    0,
                    ScreenShareType.CLOUD_DOCUMENT
                )
            )
        }
        if (ConfigService.canShareWhiteboard()) {
            options.add(
                ScreenShareOption(
                    context.getString(AppResources.string.gnet_meeting_share_whiteboard),
                    0,
                    ScreenShareType.WHITEBOARD
                )
            )
        }
        // With no enabled option nothing is shown and no new dialog is created.
        if (options.isEmpty()) {
            return
        }
        // A new dialog replaces any earlier one in shareSelectDialog. Its titles are built from
        // options in the same order, so a tapped position indexes options directly.
        shareSelectDialog = BottomListDialog(
            context,
            ArrayList(options.map { it.title })
        )
        shareSelectDialog?.menuChoseCallBack = object : BottomListDialog.MenuChoseCallBack {
            override fun onMenuChose(menu: String?, layoutPosition: Int) {
                // getOrNull keeps an out-of-range position from throwing; such a position is only
                // logged.
                val selectedOption = options.getOrNull(layoutPosition)
                selectedOption?.let { option ->
                    when (option.type) {
                        ScreenShareType.DESKTOP -> {
                            handleDesktopShare()
                        }

                        ScreenShareType.WHITEBOARD -> {
                            handleWhiteboardShare()
                        }

                        ScreenShareType.CLOUD_DOCUMENT -> {
                            handleWpsDocShare()
                        }

                        else -> {
                            LogUtil.w(TAG, "Unknown share type: ${option.type}")
                        }
                    }
                } ?: run {
                    LogUtil.w(TAG, "Invalid layout position: $layoutPosition")
                }

            }
        }
        shareSelectDialog?.let {
            GNetPopup.Builder(context).hasShadowBg(true)
                .asCustom(it)
                .show()
        }
    }

    /**
     * 桌面共享
     */
    fun triggerDesktopShare(pos: Int, isAutoShare: Boolean) {
        // pos is only logged and plays no part in the decision.
        LogUtil.i(TAG, "triggerDesktopShare::pos==$pos;isAutoShare==$isAutoShare")
        if (!checkShareConditions(isAutoShare)) {
            return
        }
        val enableShareDesktop = ConfigService.canShareDesktop()
        LogUtil.i(TAG, "triggerDesktopShare::canShareDesktop==$enableShareDesktop")
        // When desktop share is disabled this returns with no message, unlike
        // triggerWhiteboardShare, which shows a toast.
        if (enableShareDesktop) {
            handleDesktopShare()
        }
    }

    /**
     * 共享白板
     */
    fun triggerWhiteboardShare(pos: Int, isAutoShare: Boolean) {
        LogUtil.i(TAG, "triggerWhiteboardShare::pos==$pos;isAutoShare==$isAutoShare")
        // Conditions use the caller's isAutoShare; canShareWhiteboard is then checked here and
        // again inside handleWhiteboardShare after the takeover check.
        if (!checkShareConditions(isAutoShare)) {
            return
        }
        val canShareWhiteboard = ConfigService.canShareWhiteboard()
        LogUtil.i(TAG, "triggerWhiteboardShare::canShareWhiteboard==$canShareWhiteboard")
        if (canShareWhiteboard) {
            handleWhiteboardShare()
        } else {
            LogUtil.i(TAG, "Whiteboard share not enabled")
            showToast(
                TangSdkApp.appContext.getString(
                    AppResources.string.gnet_unable_to_share
                )
            )
        }
    }
}
