/*
 * Converts a request for recording files as two Longs, taskId then dayTime; the size is the sum of
 * both, and read takes them back in the same order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingRecordFilesRequest: FfiConverterRustBuffer<CalendarMeetingRecordFilesRequest> {
    override fun read(buf: ByteBuffer): CalendarMeetingRecordFilesRequest {
        // Both fields are Longs, so a reversed order would decode without error but swap taskId
        // and dayTime.
        return CalendarMeetingRecordFilesRequest(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingRecordFilesRequest): ULong {
        return (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterLong.allocationSize(value.dayTime)
        )
    }

    override fun write(value: CalendarMeetingRecordFilesRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
            FfiConverterLong.write(value.dayTime, buf)
    }
}
