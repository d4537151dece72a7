/*
 * Carries three nullable values named v, l and h, so every read needs a null check.
 */
package com.cydelix.meeting.bean

data class Status(
    var v: String?,
    var l: Boolean?,
    var h: Boolean?
)
