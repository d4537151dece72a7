/*
 * Floating panel on the end side that shows uplink and downlink network quality for the local
 * user. onNetworkQuality keeps only reports for uid 0 or the local uid and drops the rest. It
 * formats each numeric quality with its label from getNetworkQualityDesc and posts the text to the
 * TextView.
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

/**
 * 监测通话 质量
 */
class NetworkCheckStatePanel(context: Context, windowManager: WindowManager) : BaseDebugPanel(context, windowManager) {
    private var tvNetworkInfo: TextView? = null
    override fun onCreateView(context: Context): View {
        val contentView = LayoutInflater.from(context)
                .inflate(R_2.layout.meetingcommon_layout_network_info_panel, null)
        tvNetworkInfo = contentView.findViewById(R_2.id.tv_network_info)
        return contentView
    }

    override fun onLayoutParam(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.END
        return params
    }

    fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        if (uid == 0 || DataEngine.dataHelper.localAgoraUid == uid) {
            //tips:有发言userid为0且为本地用户
            val qulityInfoStringBuilder=StringBuilder()
            // Produces two lines, e.g. tx 2 and rx 4 give "txQuality(上行): 2 QUALITY_GOOD" then
            // "rxQuality(下行):4 QUALITY_BAD". The tx label has a space after the colon and the rx
            // label does not.
            qulityInfoStringBuilder.append("txQuality(上行): ")
                    .append(txQuality)
                    .append(" ")
                    .append(getNetworkQualityDesc(txQuality))
                    .append("\n")
                    .append("rxQuality(下行):")
                    .append(rxQuality)
                    .append(" ")
                    .append(getNetworkQualityDesc(rxQuality))

            // The string is built on the calling thread, so the posted block only assigns it.
            val qulityInfoString=qulityInfoStringBuilder.toString()
            // A null TextView, before show() has run, drops the report silently.
            tvNetworkInfo?.apply { post { text =qulityInfoString } }
        }
    }

    /**
     * Maps codes 1 through 6 to labels, e.g. 3 gives QUALITY_POOR. Zero, negative values and
     * anything above 6 fall through to QUALITY_UNKNOWN.
     */
    private fun getNetworkQualityDesc(quality: Int): String {
        when (quality) {
            1 -> return "QUALITY_EXCELLENT"
            2 -> return "QUALITY_GOOD"
            3 -> return "QUALITY_POOR"
            4 -> return "QUALITY_BAD"
            5 -> return "QUALITY_VBAD"
            6 -> return "QUALITY_DOWN"
        }
        return "QUALITY_UNKNOWN"
    }
    companion object{
        const val TAG = "NetworkCheckStatePanel"

    }
}
