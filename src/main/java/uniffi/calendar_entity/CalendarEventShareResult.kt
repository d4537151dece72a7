/*
 * Pairs a string sid with an integer rights value for a shared event.
 */
package uniffi.calendar_entity

data class CalendarEventShareResult (
    var sid: kotlin.String,
    var rights: kotlin.Int
) {
    companion object
}
