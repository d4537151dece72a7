/*
 * Pairs a long with a list of provider records; equality compares list elements.
 */
package uniffi.calendar_entity

data class CalendarMeetingProviders (
    var userId: kotlin.Long, 
    var vchatProviders: List<CalendarMeetingProvider>
) {
    companion object
}
