/*
 * Pairs a numeric user id with a timezone string, both held as mutable fields.
 */
package uniffi.calendar_entity

data class CalendarFreeBusyTimezoneInfo (
    var wpsUserId: kotlin.Long, 
    var timezone: kotlin.String ) {
    
    companion object
}
