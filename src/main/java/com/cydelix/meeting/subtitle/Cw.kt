/*
 * Data class holding two non-null strings, w and wp.
 */
package com.cydelix.meeting.subtitle

data class Cw (
    val w: String,
    val wp: String
)
