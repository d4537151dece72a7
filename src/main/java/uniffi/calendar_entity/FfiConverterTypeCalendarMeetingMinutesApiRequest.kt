/*
 * Converts CalendarMeetingMinutesApiRequest, which carries just a taskId Long, to and from a
 * ByteBuffer.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingMinutesApiRequest: FfiConverterRustBuffer<CalendarMeetingMinutesApiRequest> {
    override fun read(buf: ByteBuffer): CalendarMeetingMinutesApiRequest {
        return CalendarMeetingMinutesApiRequest(
            taskId = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingMinutesApiRequest) = (
            FfiConverterLong.allocationSize(value.taskId)
    )

    override fun write(value: CalendarMeetingMinutesApiRequest, buf: ByteBuffer) {
        // The whole encoding is this one Long. Adding a field would need matching entries in read
        // and allocationSize too.
        FfiConverterLong.write(value.taskId, buf)
    }
}
