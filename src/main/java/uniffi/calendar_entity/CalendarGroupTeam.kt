/*
 * Aggregates a calendar team group with its optional creator, linked group, linked calendar and
 * share info, plus its rights, role and timestamps. Unlike CalendarGroupMemberList, members here
 * is nullable, so a team can carry memberCount without any list.
 */
package uniffi.calendar_entity

/**
 * 日历团队组
 */
public data class CalendarGroupTeam (
    /**
     * 团队组ID
     */
    var teamId: kotlin.Long,
    /**
     * 团队来自哪个群组
     */
    var teamGroupId: kotlin.Long,
    /**
     * 团队组名称
     */
    var teamName: kotlin.String,
    /**
     * 创建者信息
     */
    var creator: CalendarGroupCreator?,
    /**
     * 关联的群组信息
     */
    var group: CalendarGroupInfo?,
    /**
     * 关联的日历信息
     */
    var calendar: CalendarInfo?,
    /**
     * 权限
     */
    var rights: kotlin.Int,
    /**
     * 用户角色
     */
    var userRole: kotlin.String,
    /**
     * 成员数量
     */
    var memberCount: kotlin.Int,
    /**
     * 成员列表
     */
    var members: List<CalendarGroupMember>?,
    /**
     * 分享信息
     */
    var shareInfo: CalendarGroupShareInfo?,
    /**
     * 创建时间
     */
    var createTime: kotlin.Long,
    /**
     * 更新时间
     */
    var updateTime: kotlin.Long,
    /**
     * 团队类型
     */
    var teamType: kotlin.Int
) {
    /**
     * The empty companion lets extension functions be declared on CalendarGroupTeam.Companion.
     */
    public companion object
}
