/*
 * Data class holding a list of W entries named ws.
 */
package com.cydelix.meeting.subtitle

data class Rt (

    val ws : List<W>

)
