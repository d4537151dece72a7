/*
 * Pairs a member list with a separately stored count, not derived from members, plus an optional
 * creator.
 */
package uniffi.calendar_entity

/**
 * 团队组成员列表
 */
public data class CalendarGroupMemberList (
    /**
     * 创建者
     */
    var creator: CalendarGroupCreator?,
    /**
     * 成员数量
     */
    var memberCount: kotlin.Int,
    /**
     * 成员列表
     */
    var members: List<CalendarGroupMember>
) {
    public companion object
}
