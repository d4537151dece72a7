/*
 * Carries an integer RTC status value, 0 by default, with a nullable source type that defaults to
 * 0.
 */
package cn.norvavio.yun.meeting.common.data.util

data class RTCStatus constructor(
    val data: Int = 0,
    override var fromType: Int? = 0
) : MeetingRTCStatus<Int>(data, fromType)
