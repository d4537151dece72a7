/*
 * Pairs a taskId with a participants list, and nothing here rejects an empty list, while the last
 * three fields may be null.
 */
package uniffi.calendar_entity

data class CalendarDeleteMembersRequest (
    var taskId: Long, 
    var participants: List<CalendarCreateEventParticipant>, 
    var isNotify: Boolean?, 
    var modType: Int?, 
    var whichDayTime: Long?
) {
    companion object
}
