/*
 * Holds one calendar event as a mutable data class: scalar fields carry times, types and statuses,
 * while attachments, meeting rooms, sign settings, reminders and participant details travel as
 * JSON strings kept unparsed. Recurrence is described by separate rule fields (frequency,
 * interval, until, count, by-day, by-month-day, by-month, excluded dates), and parentId,
 * recurrenceId and isRepeatInstance link an instance to its series. Equality, hashCode and copy
 * cover every constructor property, so changing any var changes the event's hash.
 * recurrenceExdates is the only collection and cannot be null; an event with no excluded dates
 * needs an empty list.
 */
package uniffi.calendar_entity

/**
 * 日历事件
 * - taskId: 事件标识
 * - calendarId: 日历id
 * - summary: 标题
 * - description: 描述
 * - startTime: 事件开始时间
 * - endTime: 事件结束时间
 * - eventType: 日程类型
 * - memberCount: 日程成员数量
 * - teamId: 团队ID
 * - teamName: 团队名称
 * - organizerName: 组织者名字
 * - organizerAvatarUrl: 组织者头像
 * - locationName: 位置名称
 * - locationAddress: 位置地址
 * - attachmentsJson: 附件信息，json格式
 * - meetingRoomNamesJson: 会议室信息，json格式
 */
data class CalendarEvent(
    var taskId: Long,
    var calendarId: Long,
    var summary: String,
    var description: String?,
    var richText: String?,
    var startTime: Long,
    var endTime: Long,
    var eventType: Int,
    var vchat: CalendarCreateEventVChat?,
    var actionType: Int,
    var acceptStatus: Int,
    var idleStatus: Int?,
    var publicStatus: Int?,
    var memberCount: Int?,
    var isMember: Boolean?,
    var totalTime: Long?,
    var teamId: Long?,
    var teamName: String?,
    var organizerName: String?,
    var organizerAvatarUrl: String?,
    var locationName: String?,
    var locationAddress: String?,
    var shareInfoSid: String?,
    var attachmentsJson: String?,
    var meetingRoomNamesJson: String?,
    var meetingRoomSelectionJson: String?,
    var meetingRoomDetailJson: String?,
    var signSettingJson: String?,
    var canShowSignModule: Boolean,
    var reminderMinutes: Int?,
    var reminderMinutesJson: String?,
    var recurrenceFreq: String?,
    var recurrenceInterval: Int?,
    var recurrenceUntil: Long?,
    var recurrenceCount: Int?,
    var recurrenceByDay: String?,
    var recurrenceByMonthDay: String?,
    var recurrenceByMonth: String?,
    var recurrenceExdates: List<Long>,
    var whichDayTime: Long?,
    var orgStartTime: Long?,
    var orgEndTime: Long?,
    var parentId: Long?,
    var recurrenceId: Long?,
    var isRepeatInstance: Boolean?,
    var participantNames: String?,
    var participantDetailsJson: String?,
    var attendeeAbility: String?,
    var meetingExtend: String?
) {
    // The companion is declared with no members, which lets extension functions and properties be
    // defined on CalendarEvent.Companion and called through the class name.
    companion object
}
