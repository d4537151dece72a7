/*
 * Uses the same layout as the API request converter, with a company id placed between the task id
 * and the two boolean flags.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEventEntryRequest: FfiConverterRustBuffer<CalendarEventEntryRequest> {
    /**
     * The reads come in same-typed pairs, two Longs and two Booleans, so swapping either pair
     * would still decode but would assign the values to the wrong fields.
     */
    override fun read(buf: ByteBuffer): CalendarEventEntryRequest {
        return CalendarEventEntryRequest(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventEntryRequest) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterLong.allocationSize(value.companyId) +
            FfiConverterBoolean.allocationSize(value.includeChat) +
            FfiConverterBoolean.allocationSize(value.includeMeetingMinutes)
    )

    /**
     * This order defines the buffer layout that read expects.
     */
    override fun write(value: CalendarEventEntryRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
            FfiConverterLong.write(value.companyId, buf)
            FfiConverterBoolean.write(value.includeChat, buf)
            FfiConverterBoolean.write(value.includeMeetingMinutes, buf)
    }
}
