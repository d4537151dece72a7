/*
 * Carries the metadata of one meeting recording as mutable, non-null fields; the empty companion
 * object lets callers attach companion extension functions.
 */
package uniffi.calendar_entity

data class CalendarMeetingRecordFile (
    var recordTaskId: kotlin.Long, 
    var fileName: kotlin.String, 
    var startTime: kotlin.Long, 
    var duration: kotlin.Long, 
    var viewUrl: kotlin.String, 
    var viewPermissionRange: kotlin.String, 
    var userPermissionRange: kotlin.String, 
    var keypointsOverview: kotlin.String, 
    var hasAiMinutes: kotlin.Boolean
) {
    companion object
}
