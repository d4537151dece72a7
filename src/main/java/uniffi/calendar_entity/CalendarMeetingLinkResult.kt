/*
 * Holds one mutable string; its empty companion object allows extension members.
 */
package uniffi.calendar_entity

data class CalendarMeetingLinkResult (
    var link: kotlin.String
) {
    companion object
}
