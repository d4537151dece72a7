/*
 * Request with a numeric code and an optional, settable user id.
 */
package com.cydelix.meeting.record

import androidx.annotation.Keep

@Keep
data class RecordRequest(
        val req: Int,
        var uid: Long? = null
)
