/*
 * Result of joining or refusing an event: its id and accept status.
 */
package uniffi.calendar_entity

//加入/拒绝日历事件返回
data class CalendarJoinEventResult (
    //任务/事件id
    var taskId: Long
    //接收状态：0=accept,1=refuse
    , var acceptStatus: Int
) {
    companion object
}
