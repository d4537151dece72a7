/*
 * Carries a registration script and its language alongside the inherited code and msg; its
 * CommonResult type parameter is this class itself.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.bean.CommonResult

@Keep
class VoiceprintRegisterScriptResponseBean : CommonResult<VoiceprintRegisterScriptResponseBean>() {
    /**
     * Both fields start as empty strings rather than null.
     */
    var lang: String = ""
    var script: String = ""

    override fun toString(): String {
        return "VoiceprintRegisterScriptResponseBean{lang=$lang, script=$script, code=$code, msg=$msg}"
    }
}
