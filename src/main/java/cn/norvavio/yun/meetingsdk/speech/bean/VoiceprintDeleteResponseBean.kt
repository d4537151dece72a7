package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class VoiceprintDeleteResponseBean : CommonResult<VoiceprintDeleteResponseBean>() {
    /** The server\'s description of a non-zero code, read when msg is empty. */
    var code_desc: String? = null
    var voiceprint_id = 0L

    override fun toString(): String =
        "VoiceprintDeleteResponseBean{voiceprint_id=$voiceprint_id, code=$code, msg=$msg}"
}
