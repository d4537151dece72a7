/*
 * Record of five non-null strings: action, code, data, desc and sid.
 */
package com.cydelix.meeting.subtitle

data class SubTitleOriginBaseData (

    val action : String,
    val code : String,
    val data : String,
    val desc : String,
    val sid : String
)
