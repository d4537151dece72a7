/*
 * Holds the fields of one calendar event as a mutable data class, so equality, hashCode and copy
 * all compare every field listed below.
 */
package uniffi.calendar_entity

/**
 * Fields typed without a question mark must always be given when constructing, while idleStatus
 * through totalTime accept null.
 */
data class CalendarCreateEventResult (
    var taskId: Long, 
    var calendarId: Long, 
    var teamId: Long, 
    var summary: String, 
    var description: String?, 
    var startTime: Long, 
    var endTime: Long, 
    var eventType: Int, 
    var actionType: Int, 
    var acceptStatus: Int, 
    var idleStatus: Int?, 
    var publicStatus: Int?, 
    var memberCount: Int?, 
    var isMember: Boolean?, 
    var totalTime: Long?
) {
    companion object
}
