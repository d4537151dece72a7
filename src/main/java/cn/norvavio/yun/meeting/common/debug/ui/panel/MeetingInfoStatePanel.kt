/*
 * Floating panel at the top centre that lists the local meeting identity: the formatted access
 * code, the name and several user ids, all read from DataEngine.dataHelper. showMeetingInfo adds
 * the window and schedules the first fill 2000 ms later on the UI thread. updateMeetingInfo can be
 * called again to refresh the text, and it does nothing while no view has been created.
 */
package cn.norvavio.yun.meeting.common.debug.ui.panel

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

class MeetingInfoStatePanel(context: Context, windowManager: WindowManager) :
    BaseDebugPanel(context, windowManager) {
    private var tvMeetingInfo: TextView? = null
    override fun onLayoutParam(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        //上
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // With horizontal centre gravity, x shifts the window sideways from the centred position
        // by this many pixels.
        params.x = 100
        return params
    }

    override fun onCreateView(context: Context): View {
        val contentView = LayoutInflater.from(context)
            .inflate(R_2.layout.meetingcommon_layout_meeting_info_panel, null)
        tvMeetingInfo = contentView.findViewById(R_2.id.tv_meeting_info)
        return contentView
    }

    fun showMeetingInfo() {
        show()
        // show() runs first so that tvMeetingInfo is bound before the delayed update reads it.
        ThreadManager.getInstance().runOnUiDelayed({ updateMeetingInfo() }, 2000L)
    }

    fun updateMeetingInfo() {
        // loadMeetingInfo is called inside the posted block, so the data reflects the moment the
        // post runs, not the moment of this call.
        tvMeetingInfo?.apply { post { text = loadMeetingInfo() } }
    }

    companion object {
        const val TAG = "MeetingInfoStatePanel"
    }

    private fun loadMeetingInfo(): String {
        // If the meeting info or its access code is null, StringBuilder appends the literal text
        // null after channel:.
        val stringBuilder = StringBuilder("channel:")
        stringBuilder.append(
            getFormatAccessCode(
                DataEngine.dataHelper.getMeetingInfo()?.data?.accessCode
            )
        )
        stringBuilder.append("\nname:")
            .append(DataEngine.dataHelper.getLocalUser().name)
            .append("\nuid:").append(DataEngine.dataHelper.localAgoraUid)
            .append("\nuserId:").append(DataEngine.dataHelper.getLocalUserId())
            .append("\nwpsId:").append(DataEngine.dataHelper.localWpsUserId)
            .append("\nmeetingRoomId:")
                .append(DataEngine.dataHelper.localMeetingRoomId)
        // The same text that goes on screen is also written to the debug log.
        LogUtil.d(TAG,stringBuilder.toString() )
        return stringBuilder.toString()

    }

    /**
     * A 10-character code is split 3-3-4, e.g. 1234567890 becomes 123 456 7890. A null, empty or
     * other-length code is returned unchanged.
     */
    private fun getFormatAccessCode(code: String?): String? {
        var code = code
        if (!TextUtils.isEmpty(code) && code!!.length == 10) {
            val sb = StringBuilder()
            sb.append(code, 0, 3).append(" ").append(code, 3, 6).append(" ")
                .append(code, 6, 10)
            code = sb.toString()
        }
        return code
    }
}
