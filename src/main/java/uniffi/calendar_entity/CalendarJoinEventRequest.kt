package uniffi.calendar_entity

//加入/拒绝日历事件请求
data class CalendarJoinEventRequest (
    //任务/事件id
    var taskId: Long
    //日历id
    , var teamId: Long?
    //接收状态：0=accept,1=refuse
    , var acceptStatus: Int
    //回绝原因
    , var acceptComment: String?
    //加入/拒绝类型：0=仅当前、1=当前（非周期事件），1=仅当前、2=当前&之后（周期事件）、3=全部（周期事件）
    , var modType: Int?
    //事件开始时间， 周期事件必传，非周期事件不传
    , var whichDayTime: Long?
) {
    /**
     * Empty, so companion extension functions can be declared on this type.
     */
    companion object
}
