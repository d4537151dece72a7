/*
 * Data class with bg, ed and type strings plus a list of Rt.
 */
package com.cydelix.meeting.subtitle

data class St (

    val bg : String,
    val ed : String,
    val rt : List<Rt>,
    val type : String
)
