/*
 * Pairs an integer seg_id with a Cn that may be null.
 */
package com.cydelix.meeting.subtitle

data class SubTitleOriginItemData (

    val cn : Cn?,
    val seg_id : Int
)
