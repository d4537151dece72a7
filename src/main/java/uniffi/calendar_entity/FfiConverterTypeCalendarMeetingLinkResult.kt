/*
 * Converts CalendarMeetingLinkResult, a single non-optional link string, to and from a ByteBuffer.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingLinkResult: FfiConverterRustBuffer<CalendarMeetingLinkResult> {
    override fun read(buf: ByteBuffer): CalendarMeetingLinkResult {
        return CalendarMeetingLinkResult(
            link = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingLinkResult) = (
            FfiConverterString.allocationSize(value.link)
    )

    /**
     * Writes only the link string, so allocationSize above needs nothing beyond the string
     * converter's size.
     */
    override fun write(value: CalendarMeetingLinkResult, buf: ByteBuffer) {
        FfiConverterString.write(value.link, buf)
    }
}
