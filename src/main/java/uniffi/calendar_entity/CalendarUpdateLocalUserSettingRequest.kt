/*
 * Carries two local user settings, each of which may be null.
 */
package uniffi.calendar_entity

data class CalendarUpdateLocalUserSettingRequest (
    var calendarView: Int?,
    var lastSelectedCalendarTeamId: Long?
) {
    companion object
}
