/*
 * Immutable value holder for one record of two integers, two text strings, an end flag, a segment
 * id and a type, compared by value.
 */
package com.cydelix.meeting.subtitle

data class SubTitleOriginTranslateData(val bg:Int,
                                       val biz:String,
                                       val dst:String,
                                       val ed:Int,
                                       val isEnd:Boolean,
                                       val segId:Int,
                                       val src:String,
                                       val type:Int)
