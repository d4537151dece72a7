/*
 * Holds the conference-info reply: status code, message, request id, timestamp and an optional
 * list of ConferenceInfo.
 */
package com.cydelix.service.conf

data class ConfInfosResponse(
    val code: Int,
    val msg: String,
    val request_id: String,
    val timestamp: Long,
    val data: List<ConferenceInfo>?
){

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + msg.hashCode()
        result = 31 * result + request_id.hashCode()
        result = 31 * result + timestamp.hashCode()
        // A null data list contributes 0, unlike an empty list, whose hash is 1.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
