/*
 * Describes a team group's share state: its sid, granted rights, closed flag, expiry and
 * timestamps. The creator is optional and may be null. All properties are mutable.
 */
package uniffi.calendar_entity

/**
 * 团队组分享信息
 */
public data class CalendarGroupShareInfo (
    /**
     * 团队组分享SID
     */
    var sid: kotlin.String,
    /**
     * 权限
     */
    var rights: kotlin.Int,
    /**
     * 是否关闭分享
     */
    var closed: kotlin.Boolean,
    /**
     * 过期时间
     */
    var expiredTime: kotlin.Long,
    /**
     * 创建时间
     */
    var createTime: kotlin.Long,
    /**
     * 更新时间
     */
    var updateTime: kotlin.Long,
    /**
     * 创建者
     */
    var creator: CalendarGroupCreator?
) {
    public companion object
}
