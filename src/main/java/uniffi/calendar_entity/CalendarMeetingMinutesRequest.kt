/*
 * Holds two mutable longs; component1 is taskId, component2 is companyId.
 */
package uniffi.calendar_entity

data class CalendarMeetingMinutesRequest (
    var taskId: kotlin.Long, 
    var companyId: kotlin.Long
) {
    companion object
}
