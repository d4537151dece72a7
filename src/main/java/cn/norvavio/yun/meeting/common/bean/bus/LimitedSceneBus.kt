/*
 * Holds a restricted-entry scene with its tips; entry is blocked only for the exact scene
 * "CompanyRightsNotMatched".
 */
package cn.norvavio.yun.meeting.common.bean.bus

/**
 *
 * 入会权限不满足
 *
 */
open class LimitedSceneBus {

    /**
     * errorMsg
     */
    var errorScene: String = ""

    /**
     * 对应tips
     */
    var tips: String = ""

    /**
     * 企业权益不匹配时，直接不让进入
     */
    fun isEnterDisable(): Boolean {
        return errorScene == "CompanyRightsNotMatched"
    }

    override fun toString(): String {
        return "LimitedSceneBus(errorMsg='$errorScene', tips='$tips')"
    }
}
