/*
 * Identifies one run of a task or event by its id and start time.
 */
package uniffi.calendar_entity

//查询会议邀请请求体，适用任务列表查询：IM群成员
data class CalendarMeetingInviteRequest (
    //任务/事件id
    var taskId: Long
    //任务/事件的具体执行的开始时间(非周期事件传当前时间即可)
    , var whichDayTime: Long
) {
    companion object
}
