/*
 * Maps lists of CalendarGroupMember to a length-prefixed byte layout: one Int holding the count,
 * then every member written by its own converter.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarGroupMember: FfiConverterRustBuffer<List<CalendarGroupMember>> {
    override fun read(buf: ByteBuffer): List<CalendarGroupMember> {
        val len = buf.getInt()
        return List<CalendarGroupMember>(len) {
            FfiConverterTypeCalendarGroupMember.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarGroupMember>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarGroupMember.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarGroupMember>, buf: ByteBuffer) {
        // The count must come before the items because read uses it to know how many members to
        // decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarGroupMember.write(it, buf)
        }
    }
}
