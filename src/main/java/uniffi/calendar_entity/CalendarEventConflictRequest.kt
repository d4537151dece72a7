/*
 * Request values for a conflict check, held in one mutable, value-compared record.
 */
package uniffi.calendar_entity

data class CalendarEventConflictRequest (
    var `startTime`: kotlin.Long
    , 
    var `endTime`: kotlin.Long
    , 
    var `actionType`: kotlin.Int
    , 
    var `teamId`: kotlin.Long
    , 
    var `excludeTaskId`: kotlin.Long
    
) {
    companion object
}
