/*
 * Converts CalendarGroupCreator to and from a ByteBuffer as two Longs then two Strings, in the
 * order userId, wpsUserId, nickName, headUrl, which read, write and allocationSize all share.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarGroupCreator: FfiConverterRustBuffer<CalendarGroupCreator> {
    override fun read(buf: ByteBuffer): CalendarGroupCreator {
        // Both Longs and both Strings share a type, so a swapped read here would still compile and
        // decode without error, only into the wrong fields.
        return CalendarGroupCreator(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CalendarGroupCreator) = (
            FfiConverterLong.allocationSize(value.userId) +
            FfiConverterLong.allocationSize(value.wpsUserId) +
            FfiConverterString.allocationSize(value.nickName) +
            FfiConverterString.allocationSize(value.headUrl)
    )

    override fun write(value: CalendarGroupCreator, buf: ByteBuffer) {
            FfiConverterLong.write(value.userId, buf)
            FfiConverterLong.write(value.wpsUserId, buf)
            FfiConverterString.write(value.nickName, buf)
            FfiConverterString.write(value.headUrl, buf)
    }
}
