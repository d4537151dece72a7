/*
 * Gathers the values for a new calendar event, reusing the create-event reminder, recurrence,
 * participant and location types.
 */
package uniffi.calendar_entity

/**
 * Recurrence, locationId and location are nullable, and copy() can override any field.
 */
data class CalendarEventDraft (
    var `summary`: kotlin.String
    , 
    var `description`: kotlin.String
    , 
    var `startTime`: kotlin.Long
    , 
    var `endTime`: kotlin.Long
    , 
    var `actionType`: kotlin.Int
    , 
    var `reminders`: CalendarCreateEventReminders
    , 
    var `recurrence`: CalendarCreateEventRecurrence?
    , 
    var `participants`: List<CalendarCreateEventParticipant>
    , 
    var `locationId`: kotlin.Long?
    , 
    var `location`: CalendarCreateEventLocation?
    
) {
    companion object
}
