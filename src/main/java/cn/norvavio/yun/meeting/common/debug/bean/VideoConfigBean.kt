/*
 * Holds camera capture width, height and frame rate plus hardware codec switches, filled from JSON
 * through the serialized names. The two index methods map the current frame rate or width onto the
 * position of the first matching entry in a string-array resource, returned as text, or null when
 * nothing matches. The two predicates turn the integer codec codes into booleans, and the encoder
 * one also asks the device check.
 */
package cn.norvavio.yun.meeting.common.debug.bean

import android.content.Context
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.DeviceCheckHelper
import com.google.gson.annotations.SerializedName

data class VideoConfigBean(


    // region 摄像头采集流配置

    /**
     * 宽
     */
    @SerializedName("capture_width")
    var captureResWidth: Int = 1920,

    /**
     * 高
     */
    @SerializedName("capture_height")
    var captureResHeight: Int = 1080,

    /**
     * 帧率
     */
    @SerializedName("capture_frame")
    var captureResFrame: Int = 15,

    /**
     * 1 开启，2 关闭，其他值根据设备型号决定（默认开启）
     */
    @SerializedName("video_hw_encoder_enable")
    var videoHwEncoderEnable: Int = 1,

    /**
     * 1 开启，其他值关闭（默认关闭）
     */
    @SerializedName("video_hw_decoder_enable")
    var videoHwDecoderEnable: Int = 2
    // endregion 摄像头配置
) {
    fun captureFrameIndex(context: Context): String? {
        val frameEntries = context.resources.getStringArray(R.array.meetingcommon_local_video_frame_entries)
        var index = -1
        if (frameEntries.isNotEmpty()) {
            for ((i, value) in frameEntries.withIndex()) {
                // The match is a substring test, so the first entry whose text contains the number
                // wins; an empty array or no match gives null.
                if (value.contains("$captureResFrame")) {
                    index = i
                    break
                }
            }
            return if (index >= 0) "$index" else null
        }
        return null
    }

    fun captureResIndex(context: Context): String? {
        val resEntries = context.resources.getStringArray(R.array.meetingcommon_local_video_res_entries)
        var index = -1
        if (resEntries.isNotEmpty()) {
            for ((i, value) in resEntries.withIndex()) {
                // Only the width is compared, so 1920 picks the first entry containing "1920"
                // whatever height it lists.
                if (value.contains("$captureResWidth")) {
                    index = i
                    break
                }
            }
            return if (index >= 0) "$index" else null
        }
        return null
    }

    /**
     * 是否支持硬编
     */
    fun isVideoHwEncoderEnable(): Boolean {
        // Traced: 1 gives true, 2 gives false, and any other code such as 0 gives true unless the
        // device check reports true.
        return videoHwEncoderEnable == 1 || (videoHwEncoderEnable != 2 && !DeviceCheckHelper.getInstance().isMiTVANSP0())
    }

    /**
     * 是否支持硬解
     */
    fun isVideoHwDecoderEnable(): Boolean {
        // Any value but 1, including the default 2, gives false.
        return videoHwDecoderEnable == 1
    }
}
