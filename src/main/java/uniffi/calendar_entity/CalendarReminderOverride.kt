/*
 * Mutable value: onTime and sign are required Ints, while minutes, hours, days, weeks and time may
 * be null.
 */
package uniffi.calendar_entity

data class CalendarReminderOverride (
    var `onTime`: kotlin.Int, 
    var `minutes`: kotlin.Int?, 
    var `hours`: kotlin.Int?, 
    var `days`: kotlin.Int?, 
    var `weeks`: kotlin.Int?, 
    var `time`: kotlin.Long?, 
    var `sign`: kotlin.Int) {
    companion object
}
