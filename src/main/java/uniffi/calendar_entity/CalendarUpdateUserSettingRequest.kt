/*
 * Carries four Boolean user settings in a mutable data class; each may be null.
 */
package uniffi.calendar_entity

data class CalendarUpdateUserSettingRequest (
    var closeEventConflictPrompt: Boolean?,
    var firstDayOfWeekIsSunday: Boolean?,
    var showRefuseEvent: Boolean?,
    var closeTodo: Boolean?
) {
    companion object
}
