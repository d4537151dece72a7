/*
 * Converts CalendarFreeBusyTimezoneInfo to and from a ByteBuffer as a Long wpsUserId followed by a
 * String timezone. read, write and allocationSize share that order, so bytes written here read
 * back into the same two fields.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarFreeBusyTimezoneInfo: FfiConverterRustBuffer<CalendarFreeBusyTimezoneInfo> {
    override fun read(buf: ByteBuffer): CalendarFreeBusyTimezoneInfo {
        return CalendarFreeBusyTimezoneInfo(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CalendarFreeBusyTimezoneInfo) = (
            FfiConverterLong.allocationSize(value.wpsUserId) +
            FfiConverterString.allocationSize(value.timezone)
    )

    override fun write(value: CalendarFreeBusyTimezoneInfo, buf: ByteBuffer) {
            FfiConverterLong.write(value.wpsUserId, buf)
            FfiConverterString.write(value.timezone, buf)
    }
}
