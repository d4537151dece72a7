/*
 * Minimal reply wrapper; its only check is whether result equals "ok".
 */
package cn.norvavio.yun.meetingsdk.ai.bean

data class CommonResponse(
    val result: String,
) {
    val isSuccess: Boolean
        get() = result == "ok"
}
