/*
 * Carries the fields for editing a calendar event. Only taskId must be given; every other field is
 * nullable and every property is a mutable var. Nested values reuse the event-creation types for
 * reminders, recurrence, location, video chat and meeting room.
 */
package uniffi.calendar_entity

// 更新日程请求参数
data class CalendarUpdateEventRequest (
    var taskId: Long,
    var teamId: Long?,
    var summary: String?,
    var description: String?,
    var startTime: Long?,
    var endTime: Long?,
    var actionType: Int?,
    var reminders: CalendarCreateEventReminders?,
    var recurrence: CalendarCreateEventRecurrence?,
    var locationId: Long?,
    var location: CalendarCreateEventLocation?,
    var isNotify: kotlin.Boolean?,
    var idleStatus: Int?,
    var publicStatus: Int?,
    var attendeeAbility: kotlin.String?,
    var vchat: CalendarCreateEventVChat?,
    var meetingExtend: kotlin.String?,
    var meetingRoom: CalendarCreateEventMeetingRoom?,
    var isReAppoint: kotlin.Boolean?,
    var isSendEmailEvent: kotlin.Boolean?,
    var modType: Int?,
    var whichDayTime: Long?,
    var sourceCalendarId: Long?
    ){
    /**
     * This empty companion lets other code attach extension functions to the class itself, called
     * as CalendarUpdateEventRequest.name(...).
     */
    companion object
}
