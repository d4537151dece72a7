/*
 * Holds one member of a team group as a mutable data class, with identity, display, rights and
 * timestamp fields compared by value.
 */
package uniffi.calendar_entity

/**
 * 团队组成员
 */
public data class CalendarGroupMember (
    /**
     * 用户ID
     */
    var userId: kotlin.Long,
    /**
     * WPS用户ID
     */
    var wpsUserId: kotlin.Long,
    /**
     * 用户昵称
     */
    var nickName: kotlin.String,
    /**
     * 用户头像URL
     */
    var headUrl: kotlin.String,
    /**
     * 权限
     */
    var rights: kotlin.Int,
    /**
     * 创建时间
     */
    var createTime: kotlin.Long,
    /**
     * 更新时间
     */
    var updateTime: kotlin.Long
) {
    /**
     * The empty companion lets extension functions be declared on CalendarGroupMember.Companion.
     */
    public companion object
}
