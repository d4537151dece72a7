/*
 * Keeps a camera switch item in step with the video view model. It also turns clicks on that item,
 * or on an optional extra button, into camera toggles. The observed video status is mapped to the
 * item's display state. Both click paths end in handleClick, which chooses how to toggle by
 * counting the devices the video device manager reports.
 */
package com.cydelix.degelate

import android.view.View

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.IVideoItem
import com.cydelix.degelate.base.VideoState
import com.cydelix.meeting.dialog.SelectCameraDialog
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.service.ConfigService
import com.cydelix.service.video.VideoStatus

class CameraViewDelegate(
    private val cameraSwitchItem: IVideoItem? = null,
    private val switchButton: View? = null,
    private val itemClickInterceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    private val videoViewModel: VideoViewModel by lazy {
        getViewModel(VideoViewModel::class.java)
    }

    override fun onBind() {
        videoViewModel.videoControlResult.observe(this) {
            // Any status besides ON, CLOSE and NO_AUTH, including null, is shown as OFF.
            val newState = when (it) {
                VideoStatus.ON -> VideoState.ON
                VideoStatus.CLOSE -> VideoState.OFF
                VideoStatus.NO_AUTH -> VideoState.NO_AUTHORITY
                else -> VideoState.OFF
            }

            cameraSwitchItem?.onVideoStateChanged(newState)
        }

        cameraSwitchItem?.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickInterceptor?.onIntercept() == true) {
                    return
                }
                handleClick()
                itemClickInterceptor?.onItemClicked()
            }
        })

        // The extra button bypasses the interceptor, so its clicks are never vetoed and never
        // report onItemClicked.
        switchButton?.setOnClickListener {
            handleClick()
        }
    }

    private fun handleClick() {
        val cameraList = VideoDeviceManager.getInstance().videoDevices
        // More than the front and back cameras: let the user pick one
        if (cameraList.size > 2) {
            LogUtil.i("InMeetingActivity","usb camera detected, show select camera dialog")
            // With three or more cameras, the dialog preselects ConfigService.cameraId and toggles
            // to the chosen camera. With two or fewer, toggleCamera is called with no argument.
            SelectCameraDialog.show(context, cameraList, ConfigService.cameraId) {
                videoViewModel.toggleCamera(it)
            }
        } else {
            videoViewModel.toggleCamera()
        }
    }
}
