/*
 * Carries the same task id and flags as the API request, plus a company id.
 */
package uniffi.calendar_entity

data class CalendarEventEntryRequest (
    var `taskId`: kotlin.Long , 
    var `companyId`: kotlin.Long , 
    var `includeChat`: kotlin.Boolean , 
    var `includeMeetingMinutes`: kotlin.Boolean 
) {
    companion object
}
