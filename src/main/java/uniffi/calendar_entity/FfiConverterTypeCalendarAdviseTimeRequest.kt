/*
 * Serializes a CalendarAdviseTimeRequest as two Long times, the wpsUserIds string and the
 * isNeedAgent flag, with one field order shared by read, write and allocationSize.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarAdviseTimeRequest: FfiConverterRustBuffer<CalendarAdviseTimeRequest> {
    override fun read(buf: ByteBuffer): CalendarAdviseTimeRequest {
        return CalendarAdviseTimeRequest(
                startTime = FfiConverterLong.read(buf),
                endTime = FfiConverterLong.read(buf),
                wpsUserIds = FfiConverterString.read(buf),
                isNeedAgent = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The string term is an upper bound, so the reserved size can exceed what write emits.
     */
    override fun allocationSize(value: CalendarAdviseTimeRequest): ULong = (
            FfiConverterLong.allocationSize(value.startTime)
                    + FfiConverterLong.allocationSize(value.endTime)
                    + FfiConverterString.allocationSize(value.wpsUserIds)
                    + FfiConverterBoolean.allocationSize(value.isNeedAgent)
            )

    override fun write(value: CalendarAdviseTimeRequest, buf: ByteBuffer) {
        FfiConverterLong.write(value.startTime, buf)
        FfiConverterLong.write(value.endTime, buf)
        // wpsUserIds is length-prefixed, so the flag after it starts at an offset set by the
        // string's encoded byte count.
        FfiConverterString.write(value.wpsUserIds, buf)
        FfiConverterBoolean.write(value.isNeedAgent, buf)
    }
}
