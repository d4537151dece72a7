/*
 * Groups calendar feature switches as nullable Booleans beside a required rawJson string, with
 * mutable fields and data-class equality and copy.
 */
package uniffi.calendar_entity

data class CalendarAccessConfig(
    var isCertificationOpen: kotlin.Boolean?, 
    var isMigrated: kotlin.Boolean?, // 是否进行工作台迁移
    var isShareOpen: kotlin.Boolean?, 
    var isMigratedTeam: kotlin.Boolean?, 
    var isOpen: kotlin.Boolean?, 
    var isOpenCalDav: kotlin.Boolean?, // 日历是否支持caldav协议
    var isOpenMeetingRoom: kotlin.Boolean?, // 是否开启会议室管理
    var isForbidEditInMeeting: kotlin.Boolean?, // 本企业是否禁止编辑会议
    var cancelAutoMeeting: kotlin.Boolean?, // 是否取消自动同步会议
    var isOpenSign: kotlin.Boolean?, // 是否开启签到
    var isOpenStatusManager: kotlin.Boolean?, // 是否开启新状态管理
    var isOpenStatusEnterprisePartner: kotlin.Boolean?, // 是否开启伙伴状态管理
    var rawJson: kotlin.String ) {
    
    /**
     * The empty companion object lets extension functions be attached to the type itself.
     */
    companion object
}
