/*
 * Carries a task id and how many members were removed.
 */
package uniffi.calendar_entity

data class CalendarDeleteMembersResult (
    var `taskId`: kotlin.Long
    , 
    var `removedCount`: kotlin.Int
    
) {
    companion object
}
