/*
 * Wraps a read-only list of members; the var lets the whole list be replaced.
 */
package uniffi.calendar_entity

data class CalendarEventMemberList (
    var `members`: List<CalendarEventMember> 
) {
    companion object
}
