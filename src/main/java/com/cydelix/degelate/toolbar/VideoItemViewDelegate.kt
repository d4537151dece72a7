/*
 * Keeps a toolbar video item in step with the video state in VideoViewModel and routes its clicks
 * there. On bind it observes videoControlResult and maps each VideoStatus to a VideoState shown on
 * the item. It also installs a click handler that, unless intercepted, passes a permission helper
 * to the view model and then notifies the interceptor. onUnbind removes the observers this
 * delegate registered.
 */
package com.cydelix.degelate.toolbar

import android.app.Activity
import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.IVideoItem
import com.cydelix.degelate.base.VideoState
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.service.util.DefaultPermissionCheckerHelper
import com.cydelix.service.util.PermissionCheckHelper
import com.cydelix.service.video.VideoStatus

/**
 * 视频相关逻辑代理
 */
class VideoItemViewDelegate(val videoItem: IVideoItem,
                            private val itemClickInterceptor: IItemClickInterceptor? = null) : BaseViewDelegate() {
    private val videoViewModel: VideoViewModel by lazy {
        getViewModel(VideoViewModel::class.java)
    }

    /**
     * Requires the context to be an Activity; the cast runs lazily, at the first click.
     */
    private val permissionCheckHelper: PermissionCheckHelper by lazy {
        DefaultPermissionCheckerHelper(context as Activity)
    }

    override fun onBind() {
        videoViewModel.videoControlResult.observe(this, {
            // CLOSE and any status not listed here both show OFF, while ON and NO_AUTH map to
            // their matching states.
            when (it) {
                VideoStatus.CLOSE -> {
                    videoItem.onVideoStateChanged(VideoState.OFF)
                }
                VideoStatus.ON -> {
                    videoItem.onVideoStateChanged(VideoState.ON)
                }
                VideoStatus.NO_AUTH -> {
                    videoItem.onVideoStateChanged(VideoState.NO_AUTHORITY)
                }
                else -> videoItem.onVideoStateChanged(VideoState.OFF)
            }
        })

        videoItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                if (itemClickInterceptor?.onIntercept() == true) {
                    return
                }

                videoViewModel.handleVideoClickEvent(permissionCheckHelper)
                itemClickInterceptor?.onItemClicked()
            }
        })
    }

    override fun onUnbind() {
        videoViewModel.videoControlResult.removeObservers(this)
    }
}
