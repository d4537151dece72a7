/*
 * Floating panel at the top-end corner listing the video streams that are currently subscribed.
 * updateVideoSubscribeInfo posts a loading message when the set is null, or else the list built by
 * loadSubscribeInfo. That list counts the uids and looks each one up in DataEngine.dataHelper to
 * add its device name. onVideoSubscribeStateChanged only prints its arguments and never touches
 * the panel.
 */
package cn.norvavio.yun.meeting.common.debug.ui.panel

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meeting.common.data.engine.DataEngine

class VideoSubscribeInfoPanel(context: Context, windowManager: WindowManager) :
    BaseDebugPanel(context, windowManager) {
    private var tvSubscribeInfo: TextView? = null
    override fun onCreateView(context: Context): View {
        val contentView = LayoutInflater.from(context)
            .inflate(R_2.layout.meetingcommon_layout_video_subscribe_info_panel, null)
        tvSubscribeInfo = contentView.findViewById(R_2.id.tv_subscribe_info)
        return contentView
    }


    override fun onLayoutParam(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        //侧边
        params.gravity = Gravity.TOP or Gravity.END
        return params
    }

    fun onVideoSubscribeStateChanged(
        channel: String?,
        uid: Int,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int
    ) {
        println("onVideoSubscribeStateChanged: channel=$channel uid=$uid oldState=$oldState newState=$newState elapseSinceLastState=$elapseSinceLastState")
    }

    fun updateVideoSubscribeInfo(subscribeVideos: Set<Int>?) {
        tvSubscribeInfo?.apply {
            post {
                // A null set shows the loading text, while an empty set shows a count of 0 with no
                // entries below it.
                text = subscribeVideos?.let {
                    loadSubscribeInfo(
                        subscribeVideos
                    )
                } ?: "正在获取当前视频订阅信息..."
            }
        }
    }

    private fun loadSubscribeInfo(subscribeVideos: Set<Int>): String {
        // The header gives the number of uids in the set, e.g. 当前订阅视频流:3路 for three streams.
        val stringBuilder =
            StringBuilder("当前订阅视频流:").append(subscribeVideos.size).append("路").append(" \n")
        // Entries appear in the set's own iteration order.
        for (i in subscribeVideos) {
            stringBuilder.apply {
                // Each uid becomes one line, e.g. { uid:7,device:Pad } when the lookup finds a
                // user whose deviceName is Pad.
                append("{ uid:")
                append(i)
                val user = DataEngine.dataHelper.getUserWithAgoraUserID(i)
                // When no user matches the uid, the entry is closed without ",device:".
                user?.let {
                    append(",device:").append(it.deviceName).append(" }\n")
                } ?: append(" }\n")
            }
        }

        return stringBuilder.toString()
    }
}
