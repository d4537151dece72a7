/*
 * Holds one mutable string; data class supplies equality, hashing and copy.
 */
package uniffi.calendar_entity

data class CalendarMeetingInviteResult (
    var fullShareInfo: kotlin.String
) {
    companion object
}
