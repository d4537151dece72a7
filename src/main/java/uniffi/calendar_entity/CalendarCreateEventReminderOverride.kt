/*
 * Holds one reminder override, where onTime and minutes may be null but sign is always set.
 */
package uniffi.calendar_entity

data class CalendarCreateEventReminderOverride (
    var onTime: kotlin.Int?, 
    var minutes: kotlin.Int?, 
        var sign: kotlin.Int

) {
    companion object
}
