/*
 * Reacts to the user's annotation actions: opening the video comment room, and starting annotation
 * after a chain of checks. The view models are fetched lazily from the base delegate on first use.
 * Starting checks data-meeting mode, then sync mode, then, only while annotation is off, camera
 * usability, a bound activity and camera permission, stopping at the first failure with a toast or
 * a silent return.
 */
package com.cydelix.meeting.pool.video.annotation

import androidx.fragment.app.FragmentActivity
import com.cydelix.common.permission.PermissionManager
import com.cydelix.components.QsToast
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.vm.SyncViewModel
import com.cydelix.meeting.vm.VideoAnnotationViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.modules.assist.AssistTip
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources

class VideoAnnotationViewDelegate : BaseViewDelegate(){
    internal val videoAnnotationViewModel: VideoAnnotationViewModel by lazy {
        getViewModel(VideoAnnotationViewModel::class.java)
    }
    private val syncViewModel: SyncViewModel by lazy {
        getViewModel(SyncViewModel::class.java)
    }
    internal val videoViewModel: VideoViewModel by lazy {
        getViewModel(VideoViewModel::class.java)
    }

    override fun onBind() {

    }

    fun handleVideoCommentBtnClicked(){
        // Returns silently when no activity is bound, because entering the comment room needs one.
        val activity=getBoundActivity()?:return
        videoAnnotationViewModel.enterVideoCommentRoom(activity)
    }
    fun startVideoAnnotation() {
        val serviceManager=ConfigService
        if (serviceManager.isDataMeetingMode){
            with(AssistTip) { AssistTip.Toasts.conflict_data_mode.show(context) }
            return
        }
        if(syncViewModel.isSyncModeOpen()){
            with(AssistTip) { AssistTip.Toasts.conflict_sync.show(context) }
            return
        }
        // If annotation is already on, nothing happens and no message is shown.
        if (!videoAnnotationViewModel.isAnnotationOn()) {
            if (!serviceManager.isCameraUsable) {
                QsToast.show(context, context.getString(AppResources.string.gnet_assist_toast_no_usable_camera))
                return
            }
            val activity: FragmentActivity = getBoundActivity() ?: return
            if (PermissionManager.hasCameraPermission(activity)) {
                if (videoViewModel.isSelfVideoSharing()
                    && !serviceManager.isFrontCamera(serviceManager.cameraId)) {
                    //已经在共享时直接显示后置相机共享
                    videoAnnotationViewModel.startVideoAnnotation(activity,videoViewModel.isSelfVideoSharing())
                } else {
                    // In every other case, including sharing with the front camera or not sharing
                    // at all, annotation starts only after the user confirms the start_assist
                    // prompt.
                    with(AssistTip) { AssistTip.Promt.start_assist.show(context,
                        {
                            videoAnnotationViewModel.startVideoAnnotation(activity,videoViewModel.isSelfVideoSharing())
                        }, null) }
                }
            } else {
                with(AssistTip) { AssistTip.Promt.start_assist.show(context,
                    {
                        // Permission is requested only after the prompt is confirmed; if it is
                        // denied, annotation is not started and no message follows.
                        PermissionManager.checkCameraPermission(activity) { granted ->
                            if (granted) {
                                videoAnnotationViewModel.startVideoAnnotation(activity,videoViewModel.isSelfVideoSharing())
                            }
                        }
                    }, null) }
            }
        }
    }

}
