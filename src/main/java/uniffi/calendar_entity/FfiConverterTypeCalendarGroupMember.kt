/*
 * Converts a CalendarGroupMember to and from the byte layout shared with the native side. write
 * appends its seven fields in a fixed order, read consumes them in that same order to rebuild the
 * object, and allocationSize reports how many bytes write will need. All three methods must list
 * the fields identically, since the buffer carries no field names or tags.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarGroupMember: FfiConverterRustBuffer<CalendarGroupMember> {
    override fun read(buf: ByteBuffer): CalendarGroupMember {
        return CalendarGroupMember(
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        )
    }

    /**
     * With fixed widths of 8 bytes per Long and 4 per Int, the four Longs and rights take 36
     * bytes, and the two strings add their own encoded sizes.
     */
    override fun allocationSize(value: CalendarGroupMember): ULong = (
            FfiConverterLong.allocationSize(value.userId) +
            FfiConverterLong.allocationSize(value.wpsUserId) +
            FfiConverterString.allocationSize(value.nickName) +
            FfiConverterString.allocationSize(value.headUrl) +
            FfiConverterInt.allocationSize(value.rights) +
            FfiConverterLong.allocationSize(value.createTime) +
            FfiConverterLong.allocationSize(value.updateTime)
    )

    override fun write(value: CalendarGroupMember, buf: ByteBuffer) {
        FfiConverterLong.write(value.userId, buf)
        FfiConverterLong.write(value.wpsUserId, buf)
        FfiConverterString.write(value.nickName, buf)
        FfiConverterString.write(value.headUrl, buf)
        FfiConverterInt.write(value.rights, buf)
        FfiConverterLong.write(value.createTime, buf)
        FfiConverterLong.write(value.updateTime, buf)
    }
}
