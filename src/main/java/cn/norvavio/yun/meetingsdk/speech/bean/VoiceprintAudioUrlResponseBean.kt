package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class VoiceprintAudioUrlResponseBean : CommonResult<VoiceprintAudioUrlResponseBean>() {
    /** The server\'s description of a non-zero code, read when msg is empty. */
    var code_desc: String? = null
    var voiceprint_id = 0L
    var audio_url = ""
    var expire_at = 0L

    override fun toString(): String =
        "VoiceprintAudioUrlResponseBean{voiceprint_id=$voiceprint_id, audio_url=$audio_url, code=$code, msg=$msg}"
}
