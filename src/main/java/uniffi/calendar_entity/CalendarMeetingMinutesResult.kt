/*
 * Holds one mutable string; copy can replace it by name.
 */
package uniffi.calendar_entity

data class CalendarMeetingMinutesResult (
    var link: kotlin.String
) {
    companion object
}
