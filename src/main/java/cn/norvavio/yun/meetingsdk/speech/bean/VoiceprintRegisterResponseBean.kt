package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class VoiceprintRegisterResponseBean : CommonResult<VoiceprintRegisterResponseBean>() {
    /** The server\'s description of a non-zero code, read when msg is empty. */
    var code_desc: String? = null
    /**
     * Stays 0 unless set; the id lives on this bean itself, not in data.
     */
    var voiceprint_id: Long = 0L

    override fun toString(): String {
        return "VoiceprintRegisterResponseBean{voiceprint_id=$voiceprint_id, code=$code, msg=$msg}"
    }
}
