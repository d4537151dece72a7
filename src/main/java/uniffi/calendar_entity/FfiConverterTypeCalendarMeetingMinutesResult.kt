/*
 * Converts a meeting-minutes result, whose only field is the link string, to and from a byte
 * buffer by handing each step to the String converter.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingMinutesResult: FfiConverterRustBuffer<CalendarMeetingMinutesResult> {
    override fun read(buf: ByteBuffer): CalendarMeetingMinutesResult {
        return CalendarMeetingMinutesResult(
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the encoded link's size alone, since nothing else is written.
     */
    override fun allocationSize(value: CalendarMeetingMinutesResult): ULong {
        return (
            FfiConverterString.allocationSize(value.link)
        )
    }

    override fun write(value: CalendarMeetingMinutesResult, buf: ByteBuffer) {
            FfiConverterString.write(value.link, buf)
    }
}
