/*
 * Mutable data holder bundling a query time window with action type, user, team and task
 * identifiers.
 */
package uniffi.calendar_entity

data class CalendarConflictCheckRequest (
    var startQueryTime: kotlin.Long, 
    var endQueryTime: kotlin.Long, 
    var actionType: kotlin.Int, 
    var wpsUserIds: kotlin.String, 
    var mySelectTeamIds: kotlin.String, 
    var isNeedAgent: kotlin.Boolean, 
    var editTaskId: kotlin.Long
) {
    companion object
}
