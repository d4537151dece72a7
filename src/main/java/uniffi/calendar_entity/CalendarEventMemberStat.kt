package uniffi.calendar_entity

// 与会人数统计
data class CalendarEventMemberStat (
    // 总数量
    var totalCount: kotlin.Int,
    // 接受数量
    var acceptCount: kotlin.Int,
    // 拒绝数量
    var rejectCount: kotlin.Int,
    // 未响应数量
    var noReplyCount: kotlin.Int,
    // 等待对方确定数量
    var waitCount: kotlin.Int
) {
    /**
     * Empty companion lets extension functions be declared on the type name.
     */
    companion object
}
