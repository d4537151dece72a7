/*
 * Gson model of an audit reply: an envelope with code, message and request data, wrapping an
 * optional Result whose InnerResult holds the boolean verdict.
 */
package com.cydelix.service.conf

import com.google.gson.annotations.SerializedName

open class ChatMsgAuditResp(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("request_id")
    val requestId: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("request_duration")
    val requestDuration: String? = null,
    val result: Result?,
) {
    data class Result(
        val code: Int,
        val code_desc: String?,
        val msg: String?,
        val result: InnerResult?,
    ) {
        data class InnerResult(
            val result: Boolean,
            val chat_id: String?,
            val msg_id: String?,
            val status: String?,
        )
    }
}
