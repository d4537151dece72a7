/*
 * Pairs a use-default flag with a list of reminder overrides, which may be empty.
 */
package uniffi.calendar_entity

data class CalendarCreateEventReminders (
    var useDefault: kotlin.Boolean, 
        var overrides: List<CalendarCreateEventReminderOverride>

) {
    companion object
}
