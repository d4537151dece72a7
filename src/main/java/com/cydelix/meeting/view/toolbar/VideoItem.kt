/*
 * A toolbar button that shows the camera state. onVideoStateChanged picks an icon and a label for
 * each VideoState and writes them to the image and text views from ToolBarItem. The label names
 * the action a tap would take, so when video is ON it offers to close, and otherwise it offers to
 * open.
 */
package com.cydelix.meeting.view.toolbar

import android.content.Context
import com.cydelix.degelate.base.IVideoItem
import com.cydelix.degelate.base.VideoState
import com.cydelix.tangmeeting.AppResources

/**
 * Description:  视频开关
 */

class VideoItem(context: Context, toolBarItemData: ToolBarItemData): ToolBarItem(context, toolBarItemData), IVideoItem {

    override fun onVideoStateChanged(videoState: VideoState) {
        when (videoState) {
            VideoState.ON -> {
                itemImageView.setImageResource(AppResources.drawable.gnet_meeting_video_on)
                itemTextView.text = context.getString(AppResources.string.gnet_toolbar_txt_video_close)
            }

            VideoState.OFF -> {
                itemImageView.setImageResource(AppResources.drawable.gnet_meeting_video_off)
                itemTextView.text = context.getString(AppResources.string.gnet_toolbar_txt_video_open)
            }

            // 无权限时显示为关
            VideoState.NO_AUTHORITY -> {
                itemImageView.setImageResource(AppResources.drawable.gnet_meeting_video_off)
                itemTextView.text = context.getString(AppResources.string.gnet_toolbar_txt_video_open)
            }

            else ->{

            }
        }
    }
}
