/*
 * Null-tolerant reply; a null result counts as failure, not success.
 */
package cn.norvavio.yun.meetingsdk.ai.bean

/**
 * 条款更新的结果
 */
data class LatestAgreementResult(
    val result: String?,
    val agreements: List<Agreement>?
) {
    val isSuccess: Boolean
        get() = result == "ok"
}
