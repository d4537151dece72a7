/*
 * Wraps a mutable list of conflicting user IDs in a data class.
 */
package uniffi.calendar_entity

data class CalendarConflictResult (
    var conflictingUserIds: List<kotlin.Long>
) {
    companion object
}
