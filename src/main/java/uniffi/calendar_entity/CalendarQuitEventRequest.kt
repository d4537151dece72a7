/*
 * Names the task and team to leave; modType and whichDayTime are nullable, so callers may omit
 * them.
 */
package uniffi.calendar_entity

/**
 * 退出日历事件请求
 */
data class CalendarQuitEventRequest (
    var taskId: kotlin.Long, 
    var teamId: kotlin.Long, 
    var modType: kotlin.Int?, 
    var whichDayTime: kotlin.Long?
) {
    companion object
}
