/*
 * Carries the data for creating a calendar event, with nullable fields for optional settings and
 * nested types for reminders, recurrence, participants, location, video chat and meeting room.
 */
package uniffi.calendar_entity

/**
 * Being a data class, equality, hashCode and copy cover every constructor property, and since all
 * are var, mutating one changes the hash of an instance already stored in a hash set or map.
 */
data class CalendarCreateEventRequest (
    var `teamId`: Long,
    var `summary`: String,
    var `description`: String,
    var `startTime`: Long,
    var `endTime`: Long,
    var `eventType`: Int?,
    var `actionType`: Int,
    var `reminders`: CalendarCreateEventReminders,
    var `recurrence`: CalendarCreateEventRecurrence?,
    var `participants`: List<CalendarCreateEventParticipant>,
    var `locationId`: Long?,
    var `location`: CalendarCreateEventLocation?,
    var `autoShare`: kotlin.Boolean,
    var `isNotify`: kotlin.Boolean?,
    var `idleStatus`: Int?,
    var `publicStatus`: Int?,
    var `attendeeAbility`: String?,
    var `vchat`: CalendarCreateEventVChat?,
    var `meetingExtend`: String?,
    var `meetingRoom`: CalendarCreateEventMeetingRoom?
) {
    /**
     * An empty companion object lets extension functions be declared on the type itself.
     */
    companion object
}
