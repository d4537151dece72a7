/*
 * Holds two counts, total and speaking, both defaulting to zero.
 */
package com.cydelix.meeting.handup

data class HandUpCount(
        val total: Int = 0,
        val speaking: Int = 0
)
