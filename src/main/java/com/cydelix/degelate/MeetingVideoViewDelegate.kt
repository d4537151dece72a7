/*
 * Drives the local camera in a meeting: on bind it reads launch flags and opens the camera once
 * video is ready and camera permission is granted, and it answers host messages that close,
 * request or defer video sharing. Auto-open is retried from onBind, from each video-ready signal
 * and from each user-ready signal, until one attempt with video ready clears both flags. Host
 * requests go through one confirm dialog held in requireVideoDialog. The message listener added in
 * onBind is removed in onUnbind.
 */
package com.cydelix.degelate

import android.content.Context
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.util.topDialogBuilder
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.service.ConfigService
import com.cydelix.service.util.DefaultPermissionCheckerHelper
import com.cydelix.tangmeeting.AppResources
import org.json.JSONObject

/**
 * videoDelegateHandler is optional; when null, opening the share preview simply skips the pre-open
 * callback.
 */
class MeetingVideoViewDelegate(
    private val videoDelegateHandler: VideoDelegateHandler? = null
) : BaseViewDelegate() {

    companion object {
        private const val TAG = "MeetingVideo"
    }

    /**
     * The one pending host-request dialog, kept so a newer request, a stop-speaking message or
     * pool mode 2 or 3 can dismiss it before it is answered.
     */
    private var requireVideoDialog: BasePopupView? = null

    private val videoViewModel by lazy { getViewModel(VideoViewModel::class.java) }

    private val beautyViewModel by lazy { getViewModel(BeautyViewModel::class.java) }

    private val meetingControlViewModel by lazy { getViewModel(MeetingControlViewModel::class.java) }

    /**
     * Lazy and forcing a non-null bound activity, so it must first be used while an activity is
     * bound or the !! throws.
     */
    private val permissionCheckerHelper by lazy {
        DefaultPermissionCheckerHelper(getBoundActivity()!!)
    }

    /**
     * Both flags are overwritten from intent extras in onBind, where a missing extra reads as
     * false, and are cleared together once auto-open runs with video ready.
     */
    private var isCameraOpen = true
    private var isCameraForceOpen = true

    override fun onBind() {
        isCameraOpen = getBoundActivity()?.intent?.getBooleanExtra("cameraOpen", false) ?: false
        isCameraForceOpen =
            getBoundActivity()?.intent?.getBooleanExtra("cameraForceOpen", false) ?: false

        // Tries once right away in case video and user are already ready; the observers below
        // retry on later ready signals.
        checkAutoOpenVideo()

        videoViewModel.videoReadyChange.observe(this) {
            it.data?.let { isReady ->
                if (isReady) {
                    checkAutoOpenVideo()
                }
            }
        }
        meetingControlViewModel.userReadyResult.observe(this) { isUserReady ->
            if (isUserReady) {
                checkAutoOpenVideo()
            }
        }
        meetingControlViewModel.poolModeChangeEvent.observe(this) {
            it.data?.let { poolMode ->
                if (poolMode == 2 || poolMode == 3) {
                    requireVideoDialog?.dismiss()
                    requireVideoDialog = null
                }
            }
        }
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
    }

    override fun onUnbind() {
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
    }

    private val customizedMessageListener = object : CustomizedMessageListener {
        override fun closeVideoForShare(data: String) {
            LogUtil.i("InMeetingActivity", "closeVideoForShare: data=$data")
            // Only acts while our own video is being shared; showTips defaults to 1, so a message
            // without it still shows the host-closed toast.
            if (videoViewModel.isSelfVideoSharing()) {
                val jsonObject = JSONObject(data)
                val showTips = jsonObject.optInt("showTips", 1)
                if (showTips == 1) showToast(
                    context.getString(AppResources.string.gnet_video_control_closed_by_host)
                        .replaceHostRoleNameIfNeeded()
                )
                // The flag passed to stopVideoShare is false when the beauty view model needs to
                // handle the event and true otherwise.
                if (beautyViewModel.needHandleEvent()) {
                    videoViewModel.stopVideoShare(false)
                } else {
                    videoViewModel.stopVideoShare(true)
                }
                videoViewModel.isVideoClose = true
            }
        }

        override fun openVideoForShare(data: String) {
            LogUtil.i("InMeetingActivity", "openVideoForShare: data=$data")
            // Ignored when we already share video or the config forbids sharing it.
            if (!videoViewModel.isSelfVideoSharing() && ConfigService.canShareVideo()) {
                var type: Int? = null
                var fromUserId: Int? = null
                // Parse failures are swallowed: a missing type reads as 0 through optInt, bad JSON
                // leaves it null, and fromUserId stays null if absent or not an Int, so all these
                // cases fall to the plain invite text below.
                try {
                    JSONObject(data).apply {
                        type = optInt("type")
                        fromUserId = get("fromUserId") as Int
                    }
                } catch (e: Exception) {
                }
                // Only type 1 picks a speaking-video hint, whose wording depends on the
                // unmute-ask-attendee setting.
                if (type != 1) {
                    showRequireVideoDialog(
                        fromUser = fromUserId,
                        msg = context.getString(AppResources.string.gnet_host_invite_video),
                        confirmTxt = context.getString(AppResources.string.gnet_open_video)
                    )
                } else {
                    if (ConfigService.isUnMuteAskAttendee()) {
                        showRequireVideoDialog(
                            fromUser = fromUserId,
                            msg = context.getString(AppResources.string.gnet_host_invite_speaking_video_hint_2),
                            confirmTxt = context.getString(AppResources.string.gnet_open_video)
                        )
                    } else {
                        showRequireVideoDialog(
                            fromUser = fromUserId,
                            msg = context.getString(AppResources.string.gnet_host_invite_speaking_video_hint),
                            confirmTxt = context.getString(AppResources.string.gnet_open_video)
                        )
                    }
                }
            }
        }

        override fun stopUserSpeak(msg: String) {
            // Closes any pending request dialog without answering it, so neither the confirm nor
            // the later action runs.
            requireVideoDialog?.dismiss()
            requireVideoDialog = null
        }

        override fun laterOpenVideo(data: String) {
            try {
                val jsonObject = JSONObject(data)
                // userId must be stored as an Int; another type or malformed JSON ends in the
                // catch and is only logged, while a non-positive id or blank name shows nothing.
                val userId = jsonObject["userId"] as Int
                if (userId > 0) {
                    val username = meetingControlViewModel.getUserNameByUserId(userId.toLong())
                    if (username.isNotBlank())
                        showToast(
                            context.getString(
                                AppResources.string.gnet_user_open_camera_later,
                                username
                            )
                        )
                }
            } catch (e: Exception) {
                LogUtil.e("InMeetingActivity", "replaceYourShare:$e")
            }
        }
    }

    private fun checkAutoOpenVideo() {
        if (!isCameraOpen && !isCameraForceOpen) return
        // Force-open skips the config checks. Example: cameraOpen=true, cameraForceOpen=false and
        // auto-start off falls to stopVideoPreview without clearing the flags, so each later ready
        // signal stops the preview again.
        if (isCameraForceOpen || (ConfigService.canShareVideo() && videoViewModel.isAutoStartVideo())) {
            // If video is not ready nothing happens and the flags stay set, leaving the retry to
            // the video-ready observer.
            if (videoViewModel.isVideoReady()) {
                ConfigService.isCameraOn = true
                permissionCheckerHelper.checkCameraPermission(
                    success = {
                        videoViewModel.startVideoShare()
                    }, fail = null, tipsViewGroup = null
                )
                // Cleared right after the permission check is requested, whatever its outcome, so
                // auto-open runs at most once per bind.
                isCameraForceOpen = false
                isCameraOpen = false
            }
        } else {
            videoViewModel.stopVideoPreview()
        }
    }

    private fun showRequireVideoDialog(
        fromUser: Int?,
        msg: String,
        confirmTxt: String,
        confirm: (() -> Unit)? = null,
        cancel: (() -> Unit)? = null
    ) {
        // When the host requires video no choice is offered: a toast explains and the camera is
        // opened directly.
        if (ConfigService.isRequireVideoMustOpen()) {
            showToast(context.getString(AppResources.string.gnet_host_require_video).replaceHostRoleNameIfNeeded())
            openRequiredVideo(
                context.getString(AppResources.string.gnet_video_control_open_by_host),
                fromUser
            )
        } else {
            // An earlier dialog is dismissed first so only the newest request shows; outside
            // touches cannot close it, leaving only Later or confirm.
            requireVideoDialog?.dismiss()
            requireVideoDialog = topDialogBuilder().dismissOnTouchOutside(false)
                .asConfirm(
                    context.getString(AppResources.string.gnet_prompt), msg,
                    context.getString(AppResources.string.gnet_later),
                    confirmTxt,
                    {
                        // The default confirm opens video through the same permission-checked path
                        // as the mandatory case.
                        if (confirm == null) {
                            openRequiredVideo(
                                context.getString(AppResources.string.gnet_sync_preview_tip),
                                fromUser
                            )
                        } else {
                            confirm.invoke()
                        }
                    },
                    {
                        if (cancel == null) {
                            // 已退出会议时不再上报稍后开启
                            meetingControlViewModel.meetingQuitBefore.value.apply {
                                // A null value also skips the report, since only an explicit false
                                // passes.
                                if (this == false) {
                                    videoViewModel.laterOpenVideo(fromUser?.toLong())
                                }
                            }
                        } else {
                            cancel.invoke()
                        }
                    }, false
                )
            requireVideoDialog?.show()
        }
    }

    private fun openRequiredVideo(tip: String, fromUser: Int?) {
        // Permission denial reports the failed invite back with the requesting user id, which may
        // be null.
        if (!videoViewModel.isSelfVideoSharing()) {
            permissionCheckerHelper.checkCameraPermission(
                success = {
                    openVideoSharePreview(
                        context,
                        tip,
                        fromUser?.toLong()
                    )
                },
                fail = {
                    videoViewModel.inviteOpenVideoFailed(fromUser?.toLong())
                },
                tipsViewGroup = null
            )
        } else {
            LogUtil.i("InMeetingActivity", "host require video, but video is already opened")
        }
    }

    private fun openVideoSharePreview(
        context: Context,
        tip: String,
        fromUser: Long?
    ) {
        // The handler, if any, is notified before sharing starts.
        videoDelegateHandler?.onBeforeOpenSharePreview()
        videoViewModel.startVideoShare()
    }

    /**
     * Implemented by the owner to run work just before the share preview opens.
     */
    interface VideoDelegateHandler {
        fun onBeforeOpenSharePreview()
    }
}
