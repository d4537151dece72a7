/*
 * Reply to an agreement-accept request; success means result equals "ok".
 */
package cn.norvavio.yun.meetingsdk.ai.bean

data class AgreementAcceptedData(
    val result: String,

    /**
     * 已接受的条款 id
     */
    val accepted_ids: List<Int>,
) {
    val isSuccess: Boolean
        get() = result == "ok"
}
