/*
 * Pairs one company ID with a list of meeting room IDs.
 */
package uniffi.calendar_entity

data class CalendarCreateEventMeetingRoom (
    var companyId: kotlin.Long, 
    var meetingRoomIds: List<kotlin.Long>
) {
    companion object
}
