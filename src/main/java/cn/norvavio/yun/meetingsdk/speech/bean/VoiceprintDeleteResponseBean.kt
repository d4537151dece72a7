package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class VoiceprintDeleteResponseBean : CommonResult<VoiceprintDeleteResponseBean>() {
    var voiceprint_id = 0L

    override fun toString(): String =
        "VoiceprintDeleteResponseBean{voiceprint_id=$voiceprint_id, code=$code, msg=$msg}"
}
