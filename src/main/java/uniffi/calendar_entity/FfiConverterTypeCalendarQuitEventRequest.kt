/*
 * Serializes a CalendarQuitEventRequest as the longs taskId and teamId, then the optional modType
 * and whichDayTime, in the same fixed order in all three methods. The size is the sum of the four
 * fields' sizes.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarQuitEventRequest: FfiConverterRustBuffer<CalendarQuitEventRequest> {
    override fun allocationSize(value: CalendarQuitEventRequest): ULong {
        return (
            FfiConverterLong.allocationSize(value.`taskId`)
            + FfiConverterLong.allocationSize(value.`teamId`)
            + FfiConverterOptionalInt.allocationSize(value.`modType`)
            + FfiConverterOptionalLong.allocationSize(value.`whichDayTime`)
        )
    }

    override fun read(buf: ByteBuffer): CalendarQuitEventRequest {
        // Kotlin evaluates these arguments left to right, so the buffer is read in field order.
        // Reordering them, or the writes below, breaks decoding.
        return CalendarQuitEventRequest(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    override fun write(value: CalendarQuitEventRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.`taskId`, buf)
            FfiConverterLong.write(value.`teamId`, buf)
            FfiConverterOptionalInt.write(value.`modType`, buf)
            FfiConverterOptionalLong.write(value.`whichDayTime`, buf)
    }
}
