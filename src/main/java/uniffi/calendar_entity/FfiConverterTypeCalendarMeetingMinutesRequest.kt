/*
 * Converts a meeting-minutes request to and from a byte buffer as two Long values, taskId then
 * companyId, with all three methods listing the fields in that same order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingMinutesRequest: FfiConverterRustBuffer<CalendarMeetingMinutesRequest> {
    override fun read(buf: ByteBuffer): CalendarMeetingMinutesRequest {
        // Arguments are positional, so the first Long read must fill the field that write puts
        // first.
        return CalendarMeetingMinutesRequest(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingMinutesRequest): ULong {
        return (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterLong.allocationSize(value.companyId)
        )
    }

    override fun write(value: CalendarMeetingMinutesRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
            FfiConverterLong.write(value.companyId, buf)
    }
}
