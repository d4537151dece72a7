/*
 * Response carrying a numeric code and an optional user id.
 */
package com.cydelix.meeting.record

data class RecordResponse(
        val req: Int,
        val user_id: Long? = null
)
