/*
 * Holds a response envelope in which every field may be null, and the hash over all four fields
 * counts each null as 0.
 */
package com.cydelix.service.conf

data class ConfForwardResponse(
    val code: Int?,
    val msg: String?,
    val request_id: String?,
    val data: ChatMsgAuditReq?
) {

    override fun hashCode(): Int {
        var result = code ?: 0
        result = 31 * result + (msg?.hashCode() ?: 0)
        result = 31 * result + (request_id?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
