/*
 * Converts a calendar entry result to and from the buffer shared with Rust. It is stored as an
 * optional chatId followed by the meetingMinutesCreated boolean, and allocationSize adds up
 * exactly what write emits.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarEventEntryResult: FfiConverterRustBuffer<CalendarEventEntryResult> {
    override fun read(buf: ByteBuffer): CalendarEventEntryResult {
        // Arguments are passed by position, so the constructor's parameter order must match the
        // order write uses.
        return CalendarEventEntryResult(
            FfiConverterOptionalLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventEntryResult) = (
            FfiConverterOptionalLong.allocationSize(value.`chatId`) +
            FfiConverterBoolean.allocationSize(value.`meetingMinutesCreated`)
    )

    override fun write(value: CalendarEventEntryResult, buf: ByteBuffer) {
        FfiConverterOptionalLong.write(value.`chatId`, buf)
        FfiConverterBoolean.write(value.`meetingMinutesCreated`, buf)
    }
}
