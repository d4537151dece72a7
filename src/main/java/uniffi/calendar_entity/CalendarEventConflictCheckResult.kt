/*
 * Pairs a conflict flag with an optional conflicting event record.
 */
package uniffi.calendar_entity

data class CalendarEventConflictCheckResult (
    var `isConflict`: kotlin.Boolean
    , 
    var `conflictEvent`: CalendarEventConflictEvent?
    
) {
    companion object
}
