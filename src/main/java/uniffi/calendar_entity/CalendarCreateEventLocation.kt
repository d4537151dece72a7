/*
 * Describes an event location by name and address, with coordinates that may be null.
 */
package uniffi.calendar_entity

data class CalendarCreateEventLocation (
    var name: kotlin.String, 
    var address: kotlin.String, 
    var longitude: kotlin.Double?, 
    var latitude: kotlin.Double?
) {
    companion object
}
