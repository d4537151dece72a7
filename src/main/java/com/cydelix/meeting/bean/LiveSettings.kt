/*
 * Holds five nullable, mutable Status entries for live settings; equality and copy cover all five.
 */
package com.cydelix.meeting.bean

data class LiveSettings(
    var L_livingBarrage: Status?,
    var aud_tel_join_rt: Status?,
    var aud_tel_join_3: Status?,
    var aud_tel_join_1: Status?,
    var L_meetingInfoShowOption: Status?
)
