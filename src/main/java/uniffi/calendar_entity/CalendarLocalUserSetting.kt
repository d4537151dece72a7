package uniffi.calendar_entity

//日历本地用户配置
data class CalendarLocalUserSetting (
    //日历视图: 1-日视图、 2-周视图、 3-月视图; 默认为日视图：1
    var calendarView: Int
    //切换联系人是日历的team_id
    , var lastSelectedCalendarTeamId: Long?
) {
    /**
     * Empty companion, present only as a target for extension functions.
     */
    companion object
}
