/*
 * Holds two required longs and one nullable long, all mutable.
 */
package uniffi.calendar_entity

data class CalendarMeetingLinkRequest (
    var taskId: kotlin.Long, 
    var teamId: kotlin.Long, 
    var whichDayTime: kotlin.Long?
) {
    companion object
}
