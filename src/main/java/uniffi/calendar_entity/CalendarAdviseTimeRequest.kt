/*
 * Mutable data holder carrying a time range, a user ID string and an agent flag.
 */
package uniffi.calendar_entity

data class CalendarAdviseTimeRequest (
    var startTime: kotlin.Long, 
    var endTime: kotlin.Long, 
    var wpsUserIds: kotlin.String, 
    var isNeedAgent: kotlin.Boolean
) {
    companion object
}
