/*
 * Wraps a list of recording files: records, the result's only field, is read, sized and written
 * through the recording-file sequence converter.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingRecordFilesResult: FfiConverterRustBuffer<CalendarMeetingRecordFilesResult> {
    override fun read(buf: ByteBuffer): CalendarMeetingRecordFilesResult {
        return CalendarMeetingRecordFilesResult(
            FfiConverterSequenceTypeCalendarMeetingRecordFile.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingRecordFilesResult): ULong {
        return (
            FfiConverterSequenceTypeCalendarMeetingRecordFile.allocationSize(value.records)
        )
    }

    /**
     * Nothing comes before or after the list, so the result's bytes are exactly the sequence's
     * encoding.
     */
    override fun write(value: CalendarMeetingRecordFilesResult, buf: ByteBuffer) {
            FfiConverterSequenceTypeCalendarMeetingRecordFile.write(value.records, buf)
    }
}
