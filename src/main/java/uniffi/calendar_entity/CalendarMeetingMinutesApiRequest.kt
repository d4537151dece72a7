/*
 * Holds one mutable long; equality compares that single value.
 */
package uniffi.calendar_entity

data class CalendarMeetingMinutesApiRequest (
    var taskId: kotlin.Long
) {
    companion object
}
