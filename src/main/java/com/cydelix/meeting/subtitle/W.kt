/*
 * Data class that pairs a list of Cw items with two Int values, wb and we.
 */
package com.cydelix.meeting.subtitle

data class W(
        val cw: List<Cw>,
        val wb: Int,
        val we: Int
)
