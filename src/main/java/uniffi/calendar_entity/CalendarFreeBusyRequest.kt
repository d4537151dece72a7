/*
 * Carries a free/busy query: a time window, two string id fields and an agent flag.
 */
package uniffi.calendar_entity

data class CalendarFreeBusyRequest (
    var startQueryTime: kotlin.Long, 
    var endQueryTime: kotlin.Long, 
    var mySelectTeamIds: kotlin.String, 
    var wpsUserIds: kotlin.String, 
    var isNeedAgent: kotlin.Boolean ) {
    
    companion object
}
