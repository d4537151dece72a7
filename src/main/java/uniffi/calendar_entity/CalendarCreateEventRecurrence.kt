/*
 * Holds a new event's recurrence rule: a frequency string, an interval, optional until and count
 * limits, and optional day and month filter strings.
 */
package uniffi.calendar_entity

data class CalendarCreateEventRecurrence (
    var freq: kotlin.String, 
    var interval: kotlin.Int, 
    var until: kotlin.Long?, 
    var count: kotlin.Int?, 
    var byDay: kotlin.String?, 
        var byMonthDay: kotlin.String?, 
        var byMonth: kotlin.String?

) {
    companion object
}
