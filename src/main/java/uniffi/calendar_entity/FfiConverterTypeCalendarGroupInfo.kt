/*
 * Converts CalendarGroupInfo, twelve fields of which two may be absent, to and from a ByteBuffer.
 * write emits the fields in a fixed order, read decodes them back positionally into the
 * constructor, and allocationSize totals their sizes so the buffer can be allocated before write.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarGroupInfo: FfiConverterRustBuffer<CalendarGroupInfo> {
    override fun read(buf: ByteBuffer): CalendarGroupInfo {
        // The order here must line up with write below and with the constructor's parameters.
        // summary and unfishedTaskCount go through the Optional converters, so those two alone may
        // be absent here.
        return CalendarGroupInfo(
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * Each field write emits appears here once, in the same order and including the two optional
     * ones; leaving one out would make the buffer too small for write.
     */
    override fun allocationSize(value: CalendarGroupInfo) = (
            FfiConverterLong.allocationSize(value.groupId) +
            FfiConverterBoolean.allocationSize(value.primary) +
            FfiConverterOptionalString.allocationSize(value.summary) +
            FfiConverterString.allocationSize(value.remark) +
            FfiConverterInt.allocationSize(value.label) +
            FfiConverterBoolean.allocationSize(value.joinHome) +
            FfiConverterInt.allocationSize(value.noticeType) +
            FfiConverterBoolean.allocationSize(value.specialAttention) +
            FfiConverterOptionalInt.allocationSize(value.unfishedTaskCount) +
            FfiConverterInt.allocationSize(value.groupType) +
            FfiConverterLong.allocationSize(value.createTime) +
            FfiConverterLong.allocationSize(value.updateTime)
    )

    /**
     * Same twelve-field order as read above; moving a line here without moving its match there
     * would shift every later field when the bytes are read back.
     */
    override fun write(value: CalendarGroupInfo, buf: ByteBuffer) {
            FfiConverterLong.write(value.groupId, buf)
            FfiConverterBoolean.write(value.primary, buf)
            FfiConverterOptionalString.write(value.summary, buf)
            FfiConverterString.write(value.remark, buf)
            FfiConverterInt.write(value.label, buf)
            FfiConverterBoolean.write(value.joinHome, buf)
            FfiConverterInt.write(value.noticeType, buf)
            FfiConverterBoolean.write(value.specialAttention, buf)
            FfiConverterOptionalInt.write(value.unfishedTaskCount, buf)
            FfiConverterInt.write(value.groupType, buf)
            FfiConverterLong.write(value.createTime, buf)
            FfiConverterLong.write(value.updateTime, buf)
    }
}
