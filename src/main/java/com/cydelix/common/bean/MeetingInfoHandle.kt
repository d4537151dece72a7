/*
 * Immutable result holding a success flag and a join key, defaulting to failure and an empty key.
 */
package com.cydelix.common.bean

data class MeetingInfoHandle(
    val success: Boolean = false,
    val joinKey: String = ""
)
