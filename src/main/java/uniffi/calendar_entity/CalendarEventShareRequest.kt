/*
 * Holds the task, team, rights number and optional closed flag for sharing an event.
 */
package uniffi.calendar_entity

data class CalendarEventShareRequest (
    var taskId: kotlin.Long,
    var teamId: kotlin.Long,
    var rights: kotlin.Int,
    var closed: kotlin.Boolean?
) {
    companion object
}
