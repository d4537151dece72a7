/*
 * Builds a plain-text dump of the RTC engine settings held by the RtcDataRestore singleton and
 * shows it in a single TextView. getRtcInfoStr reads each setting in turn and appends a headed
 * section only when that setting is non-null. onCreateView calls loadRtcInfo once. The text
 * therefore reflects the values at the moment the view is created and is not refreshed afterwards.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.norvavio.yun.ksrtckit.rtc.RtcDataRestore
import cn.norvavio.yun.meeting.common.R_2

class RtcConfigFragment : Fragment()  {

    private lateinit var textview: TextView

    /**
     * Sections always appear in a fixed order: init parameters, channel profile, video encoder
     * config, audio profile, private parameters, then the lap config. If every value is null, the
     * result is an empty string.
     */
    private fun getRtcInfoStr(): String {
        val builder = StringBuilder()
        val initParams = RtcDataRestore.getInstance().initParams
        if (initParams != null) {
            // The SDK version is read from the singleton itself rather than from initParams, but
            // it is printed only when initParams exists.
            builder.append(
                "---------------- 引擎初始配置 -----------------\n" +
                        "sdkVersion:" + RtcDataRestore.getInstance().rtcSdkVersion + "\n" +
                        "sdkType:" + initParams.sdkType + "\n" +
                        "appId:" + initParams.appId + "\n" +
                        "logLevel:" + initParams.logLevel + "\n" +
                        "logFilePath:" + initParams.logFilePath + "\n" +
                        "logFileSize:" + initParams.logFileSize + "\n" +
                        "expandDatas:" + initParams.expandDatas + "\n" +
                        "config:" + initParams.config + "\n"
            )
        }
        val channelProfile = RtcDataRestore.getInstance().ksrtcChannelProfile
        if (channelProfile != null) {
            builder.append(
                "---------------- 频道场景配置 -----------------\n" +
                        channelProfile + "\n"
            )
        }
        val encoderConfig = RtcDataRestore.getInstance().videoEncoderConfig
        if (encoderConfig != null) {
            builder.append(
                "---------------- 本地视频配置 -----------------\n" +
                        encoderConfig.toString() + "\n"
            )
        }

        val audioProfile = RtcDataRestore.getInstance().audioProfile
        if (audioProfile != null) {
            builder.append(
                "---------------- 本地音频配置 -----------------\n" +
                        audioProfile.toString() + "\n"
            )
        }
        val parameters = RtcDataRestore.getInstance().parameters
        if (parameters != null) {
            builder.append("---------------- 私有参数配置 -----------------\n")
            // Prints one parameter per line; an empty collection still prints the header with
            // nothing below it.
            for (parameter in parameters) {
                builder.append(
                    parameter + "\n"
                )
            }
        }
        val lapConfig = RtcDataRestore.getInstance().ksrtclapConfig
        if (lapConfig != null) {
            // This final section is appended without a trailing newline.
            builder.append(
                "---------------- 混合云配置 -----------------\n" +
                        lapConfig.toString()
            )
        }

        return builder.toString()
    }

    private fun loadRtcInfo() {
        textview.text = getRtcInfoStr()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R_2.layout.meetingcommon_fragment_rtc_config, container, false)
        textview = view.findViewById(R_2.id.tv_rtc_info)
        loadRtcInfo()
        return view
    }
}
