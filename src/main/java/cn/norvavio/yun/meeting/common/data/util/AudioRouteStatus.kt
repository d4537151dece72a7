/*
 * Carries an integer audio route value, -1 by default, with a nullable source type that defaults
 * to 0.
 */
package cn.norvavio.yun.meeting.common.data.util

data class AudioRouteStatus constructor(
    val data: Int = -1,
    override var fromType: Int? = 0
) : MeetingRTCStatus<Int>(data, fromType) {

}
