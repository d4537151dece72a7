/*
 * Holds a nullable chat id and a flag telling whether meeting minutes were created.
 */
package uniffi.calendar_entity

data class CalendarEventEntryResult (
    var `chatId`: kotlin.Long? , 
    var `meetingMinutesCreated`: kotlin.Boolean 
) {
    companion object
}
