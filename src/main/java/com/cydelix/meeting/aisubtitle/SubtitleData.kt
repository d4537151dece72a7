/*
 * Carries one subtitle entry: status code, offset, duration and text.
 */
package com.cydelix.meeting.aisubtitle

data class SubtitleData(var status: Int,
                        var offset:Long,
                        var duration:Long,
                        var text:String) {}
