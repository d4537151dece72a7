/*
 * Wraps a list of VoiceprintProfileItem entries as the CommonResult data, printed by toString
 * together with code and msg.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class VoiceprintProfileResponseBean : CommonResult<List<VoiceprintProfileItem>>() {
    override fun toString(): String {
        return "VoiceprintProfileResponseBean{data=$data, code=$code, msg=$msg}"
    }
}
