/*
 * Holds video-chat settings in which only vcType is required, and description and meetingUrl may
 * be null.
 */
package uniffi.calendar_entity

data class CalendarCreateEventVChat (
    var vcType: String, 
    var description: String?, 
    var meetingUrl: String?
) {
    companion object
}
