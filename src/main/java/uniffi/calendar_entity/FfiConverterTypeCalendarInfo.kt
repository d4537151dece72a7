/*
 * Translates a CalendarInfo record across the buffer boundary. write emits its fourteen fields in
 * order, read consumes them in the same order to rebuild the record, and allocationSize totals
 * their sizes. Four fields are optional, each carrying a prefix on the wire so that null can be
 * told apart from a value.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarInfo: FfiConverterRustBuffer<CalendarInfo> {
    override fun read(buf: ByteBuffer): CalendarInfo {
        // Three Booleans and three non-optional Ints sit among these positional arguments, so
        // moving any one read shifts every later field and misparses the rest of the buffer.
        return CalendarInfo(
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
        FfiConverterOptionalBoolean.read(buf),
        FfiConverterOptionalInt.read(buf),
        )
    }

    /**
     * The nine fixed-width fields give 24 bytes for the Longs, 12 for the Ints and 3 for the
     * Booleans, 39 in all. With every optional null, the four tag bytes bring the total to 43 plus
     * remark's encoding.
     */
    override fun allocationSize(value: CalendarInfo): ULong = (
            FfiConverterLong.allocationSize(value.groupId) +
            FfiConverterBoolean.allocationSize(value.primary) +
            FfiConverterOptionalString.allocationSize(value.summary) +
            FfiConverterString.allocationSize(value.remark) +
            FfiConverterInt.allocationSize(value.label) +
            FfiConverterBoolean.allocationSize(value.joinHome) +
            FfiConverterInt.allocationSize(value.noticeType) +
            FfiConverterBoolean.allocationSize(value.specialAttention) +
            FfiConverterOptionalInt.allocationSize(value.unfinishedTaskCount) +
            FfiConverterInt.allocationSize(value.groupType) +
            FfiConverterLong.allocationSize(value.createTime) +
            FfiConverterLong.allocationSize(value.updateTime) +
            FfiConverterOptionalBoolean.allocationSize(value.newEventNotify) +
            FfiConverterOptionalInt.allocationSize(value.openStatus)
    )

    override fun write(value: CalendarInfo, buf: ByteBuffer) {
        FfiConverterLong.write(value.groupId, buf)
        FfiConverterBoolean.write(value.primary, buf)
        // summary is optional but remark is not, so a null summary is allowed while remark always
        // writes a string.
        FfiConverterOptionalString.write(value.summary, buf)
        FfiConverterString.write(value.remark, buf)
        FfiConverterInt.write(value.label, buf)
        FfiConverterBoolean.write(value.joinHome, buf)
        FfiConverterInt.write(value.noticeType, buf)
        FfiConverterBoolean.write(value.specialAttention, buf)
        FfiConverterOptionalInt.write(value.unfinishedTaskCount, buf)
        FfiConverterInt.write(value.groupType, buf)
        FfiConverterLong.write(value.createTime, buf)
        FfiConverterLong.write(value.updateTime, buf)
        FfiConverterOptionalBoolean.write(value.newEventNotify, buf)
        FfiConverterOptionalInt.write(value.openStatus, buf)
    }
}
