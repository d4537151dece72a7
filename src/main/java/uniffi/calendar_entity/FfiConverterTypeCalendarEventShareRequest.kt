/*
 * Encodes a share request as two Longs (taskId, then teamId), an Int for rights and an optional
 * closed flag. read must consume the values in the same order write produces them.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarEventShareRequest: FfiConverterRustBuffer<CalendarEventShareRequest> {
    override fun read(buf: ByteBuffer): CalendarEventShareRequest {
        return CalendarEventShareRequest(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventShareRequest) = (
            FfiConverterLong.allocationSize(value.`taskId`) +
            FfiConverterLong.allocationSize(value.`teamId`) +
            FfiConverterInt.allocationSize(value.`rights`) +
            FfiConverterOptionalBoolean.allocationSize(value.`closed`)
    )

    override fun write(value: CalendarEventShareRequest, buf: ByteBuffer) {
        FfiConverterLong.write(value.`taskId`, buf)
        FfiConverterLong.write(value.`teamId`, buf)
        FfiConverterInt.write(value.`rights`, buf)
        // closed is a nullable Boolean, so three states cross the buffer: absent, true and false.
        FfiConverterOptionalBoolean.write(value.`closed`, buf)
    }
}
