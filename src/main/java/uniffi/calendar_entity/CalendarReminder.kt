/*
 * Pairs a required default flag with a list of override entries that may be null.
 */
package uniffi.calendar_entity

data class CalendarReminder (
    var `useDefault`: kotlin.Boolean, 
    var `overrides`: List<CalendarReminderOverride>?) {
    companion object
}
