/*
 * Pairs an integer error code with an optional message; the companion defines three negative codes
 * for custody failures.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

data class AiCustodyError(@JvmField val code: Int, @JvmField val message: String = "") {

    companion object {
        const val INVALID_STATUS = -20001
        const val MISSING_ACCESS_CODE = -20002
        const val START_TIMEOUT = -20003
    }
}
