/*
 * Holds four mutable strings plus int orderNo and boolean isDefault; equality compares all six.
 */
package uniffi.calendar_entity

data class CalendarMeetingProvider (
    var vcType: kotlin.String, 
    var providerName: kotlin.String, 
    var title: kotlin.String, 
    var logo: kotlin.String, 
    var orderNo: kotlin.Int, 
    var isDefault: kotlin.Boolean
) {
    companion object
}
