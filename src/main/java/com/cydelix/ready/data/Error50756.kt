/*
 * Data class of a nullable URL plus window size; equality compares all three.
 */
package com.cydelix.ready.data

data class Error50756(val openUrl:String?,
                      val window_height:Int?,
                      val window_width:Int?)
