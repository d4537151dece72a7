/*
 * Converts CalendarFreeBusyRequest to and from a ByteBuffer: two Long query times, two Strings and
 * a Boolean, in one order shared by read, write and allocationSize. Bytes written here therefore
 * read back into the same fields.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarFreeBusyRequest: FfiConverterRustBuffer<CalendarFreeBusyRequest> {
    override fun read(buf: ByteBuffer): CalendarFreeBusyRequest {
        // Order must match write: swapping the two Long reads would quietly exchange start and
        // end, and swapping the String reads would do the same to the team and user id strings,
        // since nothing in the bytes labels them.
        return CalendarFreeBusyRequest(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CalendarFreeBusyRequest) = (
            FfiConverterLong.allocationSize(value.startQueryTime) +
            FfiConverterLong.allocationSize(value.endQueryTime) +
            FfiConverterString.allocationSize(value.mySelectTeamIds) +
            FfiConverterString.allocationSize(value.wpsUserIds) +
            FfiConverterBoolean.allocationSize(value.isNeedAgent)
    )

    override fun write(value: CalendarFreeBusyRequest, buf: ByteBuffer) {
            FfiConverterLong.write(value.startQueryTime, buf)
            FfiConverterLong.write(value.endQueryTime, buf)
            FfiConverterString.write(value.mySelectTeamIds, buf)
            FfiConverterString.write(value.wpsUserIds, buf)
            FfiConverterBoolean.write(value.isNeedAgent, buf)
    }
}
