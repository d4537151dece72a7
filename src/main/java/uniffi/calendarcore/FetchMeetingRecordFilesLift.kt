/*
 * Decodes a completed meeting-record-files buffer into CalendarMeetingRecordFilesResult through
 * the calendar_entity converter, taking the buffer that FetchMeetingRecordFilesComplete rebuilds
 * in that module's RustBuffer type.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarMeetingRecordFilesResult
import uniffi.calendar_entity.FfiConverterTypeCalendarMeetingRecordFilesResult
import uniffi.calendar_entity.RustBuffer as CalendarRustBuffer

internal object FetchMeetingRecordFilesLift : (CalendarRustBuffer.ByValue) -> CalendarMeetingRecordFilesResult {
    override fun invoke(buf: CalendarRustBuffer.ByValue): CalendarMeetingRecordFilesResult {
        return FfiConverterTypeCalendarMeetingRecordFilesResult.lift(buf)
    }
}
