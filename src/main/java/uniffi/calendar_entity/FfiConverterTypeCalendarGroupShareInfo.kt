/*
 * Serializes CalendarGroupShareInfo field by field into a byte buffer and reads it back.
 * allocationSize sums each field's size so the buffer can be sized before write runs. All three
 * methods walk the seven fields in one fixed order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarGroupShareInfo: FfiConverterRustBuffer<CalendarGroupShareInfo> {
    override fun read(buf: ByteBuffer): CalendarGroupShareInfo {
        return CalendarGroupShareInfo(
        FfiConverterString.read(buf),
        FfiConverterInt.read(buf),
        FfiConverterBoolean.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterOptionalTypeCalendarGroupCreator.read(buf),
        )
    }

    /**
     * The fixed parts are rights at 4 bytes, closed at 1 byte and three Longs at 24 bytes, 29 in
     * all. To that add sid's encoding and the creator, which costs a single tag byte when null.
     */
    override fun allocationSize(value: CalendarGroupShareInfo): ULong = (
            FfiConverterString.allocationSize(value.sid) +
            FfiConverterInt.allocationSize(value.rights) +
            FfiConverterBoolean.allocationSize(value.closed) +
            FfiConverterLong.allocationSize(value.expiredTime) +
            FfiConverterLong.allocationSize(value.createTime) +
            FfiConverterLong.allocationSize(value.updateTime) +
            FfiConverterOptionalTypeCalendarGroupCreator.allocationSize(value.creator)
    )

    override fun write(value: CalendarGroupShareInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.sid, buf)
        FfiConverterInt.write(value.rights, buf)
        FfiConverterBoolean.write(value.closed, buf)
        FfiConverterLong.write(value.expiredTime, buf)
        FfiConverterLong.write(value.createTime, buf)
        FfiConverterLong.write(value.updateTime, buf)
        FfiConverterOptionalTypeCalendarGroupCreator.write(value.creator, buf)
    }
}
