/*
 * Encodes a request for a calendar event entry as a task id followed by two boolean flags, for
 * chat and for meeting minutes, in that order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEventEntryApiRequest: FfiConverterRustBuffer<CalendarEventEntryApiRequest> {
    /**
     * The two Boolean reads cannot be told apart by type, so only their position separates
     * includeChat from includeMeetingMinutes; keep this order matched to write.
     */
    override fun read(buf: ByteBuffer): CalendarEventEntryApiRequest {
        return CalendarEventEntryApiRequest(
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventEntryApiRequest) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterBoolean.allocationSize(value.includeChat) +
            FfiConverterBoolean.allocationSize(value.includeMeetingMinutes)
    )

    override fun write(value: CalendarEventEntryApiRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
            FfiConverterBoolean.write(value.includeChat, buf)
            FfiConverterBoolean.write(value.includeMeetingMinutes, buf)
    }
}
