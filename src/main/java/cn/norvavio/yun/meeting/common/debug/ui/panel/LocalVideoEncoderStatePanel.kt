/*
 * Floating panel pinned to the top-start corner that shows the local video sender statistics as
 * one block of text. Each KSRTCLocalVideoInfo is pushed in through onLocalVideoStats, which
 * ignores it unless the panel is showing. convertState formats the fields line by line. The text
 * is then set through post on the TextView, so the assignment runs on the view's UI thread
 * whichever thread delivered the stats.
 */
package cn.norvavio.yun.meeting.common.debug.ui.panel

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalVideoInfo
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.DimensUtil

class LocalVideoEncoderStatePanel(
    context: Context,
    windowManager: WindowManager
) :
    BaseDebugPanel(context, windowManager) {
    /**
     * Bound in onCreateView and null until show() has run; while it is null, onLocalVideoStats
     * drops updates through the safe call.
     */
    private var tvVideoState: TextView? = null

    override fun onLayoutParam(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // The panel takes half the screen width, e.g. 540 px on a screen 1080 px wide, and its
        // height follows the content.
        params.width = DimensUtil.getScreenWidth(AppUtil.getApp()) / 2
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        //左
        params.gravity = Gravity.START or Gravity.TOP
        return params
    }

    override fun onCreateView(context: Context): View {
        // Inflated without a parent, because the window layout params from onLayoutParam are
        // applied when FloatViewManager adds the view.
        val contentView = LayoutInflater.from(context)
            .inflate(R_2.layout.meetingcommon_layout_panel_local_video_state, null)
        tvVideoState = contentView.findViewById(R_2.id.tv_video_state)
        return contentView
    }

    fun onLocalVideoStats(localVideoState: KSRTCLocalVideoInfo?) {
        // Returning early while hidden means no string is built for stats that nobody can see.
        if (!isShowing()) {
            return
        }

        // A null stats object leaves the text from the previous update on screen.
        localVideoState?.let {
            tvVideoState?.let { view ->
                view.post {
                    view.text = convertState(it)
                }
            }

        }

    }

    /**
     * Builds one label:value line per field, with the Chinese part of each label giving its unit
     * or meaning. The three regulated capture values are indented under their own header line, and
     * the last line ends without a newline.
     */
    private fun convertState(localVideoState: KSRTCLocalVideoInfo): String {
        // Every value comes from the stats object except videoHWDecoder, which is read from
        // DevelopDataHelper's videoConfigModel at the time of formatting.
        val state = StringBuilder("-------onLocalVideoStats--------\n")
            .append("sentBitrate(实际发送码率Kbps):").append(localVideoState.sentBitrate).append("\n")
            .append("sentFrameRate(实际发送帧率fps):").append(localVideoState.sentFrameRate)
            .append("\n")
            .append("encoderOutputFrameRate(本地编码器的输出帧率fps):")
            .append(localVideoState.encoderOutputFrameRate).append("\n")
            .append("rendererOutputFrameRate(本地渲染器的输出帧率fps):")
            .append(localVideoState.rendererOutputFrameRate).append("\n")
            .append("targetBitrate(当前编码器的目标编码码率Kbps):")
            .append(localVideoState.targetBitrate).append("\n")
            .append("targetFrameRate(当前编码器的目标编码帧率fps):")
            .append(localVideoState.targetFrameRate).append("\n")
            .append("encodedBitrate(视频编码码率Kbps):").append(localVideoState.encodedBitrate)
            .append("\n")
            .append("encodedFrameWidth(视频编码宽度px):")
            .append(localVideoState.encodedFrameWidth).append("\n")
            .append("encodedFrameHeight(视频编码高度px):")
            .append(localVideoState.encodedFrameHeight).append("\n")
            .append("captureFrameWidth(视频采集宽度px):")
            .append(localVideoState.captureFrameWidth).append("\n")
            .append("captureFrameHeight(视频采集高度px):")
            .append(localVideoState.captureFrameHeight)
            .append("\n")
            .append("captureFrameRate(视频采集帧率fps):")
            .append(localVideoState.captureFrameRate).append("\n")
            .append("txPacketLossRate(视频丢包率%):").append(localVideoState.txPacketLossRate)
            .append("\n")
            .append("encodedFrameCount(视频发送的帧数-累计值):")
            .append(localVideoState.encodedFrameCount)
            .append("\n")
            .append("qualityAdaptIndication(视频质量 0-不变 1-改善 2-变差):")
            .append(localVideoState.qualityAdaptIndication).append("\n")
            .append("----SDK内置视频采集适配器（regulator）调整后的采集参数---\n")
            .append("    regulatedCaptureFrameRate(采集视频帧率 (fps)):")
            .append(localVideoState.regulatedCaptureFrameRate).append("\n")
            .append("    regulatedCaptureFrameWidth(采集视频宽度 (px)):")
            .append(localVideoState.regulatedCaptureFrameWidth).append("\n")
            .append("    regulatedCaptureFrameHeight(采集视频高度 (px)):")
            .append(localVideoState.regulatedCaptureFrameHeight)
            .append("\n")
            .append("codecType(视频的编码类型 1-VP8 2-H.264):")
            .append(localVideoState.codecType).append("\n")
            .append("videoHWEncoder(是否开启硬编码)：")
            .append(localVideoState.hwEncoderAccelerating).append("\n")
            .append("videoHWDecoder(是否开启硬解码)：")
            .append(DevelopDataHelper.getInstance().videoConfigModel.videoHWDecoderEnable())
        return state.toString()

    }
}
