/*
 * Wraps the recording files returned for one query; the list may be empty.
 */
package uniffi.calendar_entity

data class CalendarMeetingRecordFilesResult (
    var records: List<CalendarMeetingRecordFile>
) {
    companion object
}
