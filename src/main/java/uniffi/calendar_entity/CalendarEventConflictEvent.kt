/*
 * Mutable value record for a conflicting event; data class equality compares all six properties.
 */
package uniffi.calendar_entity

data class CalendarEventConflictEvent (
    var `eventId`: kotlin.Long
    , 
    var `summary`: kotlin.String
    , 
    var `teamId`: kotlin.Long
    , 
    var `startTime`: kotlin.Long
    , 
    var `endTime`: kotlin.Long
    , 
    var `actionType`: kotlin.Int
    
) {
    companion object
}
