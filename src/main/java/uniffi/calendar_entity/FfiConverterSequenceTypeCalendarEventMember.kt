/*
 * Encodes a list of CalendarEventMember as an Int count, then the members, each handled by the
 * single-member converter; write, allocationSize and read share this layout.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarEventMember: FfiConverterRustBuffer<List<CalendarEventMember>> {
    override fun read(buf: ByteBuffer): List<CalendarEventMember> {
        val len = buf.getInt()
        // Reads exactly len members in sequence, so the buffer position ends just past the last
        // one.
        return List<CalendarEventMember>(len) {
            FfiConverterTypeCalendarEventMember.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarEventMember>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarEventMember.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarEventMember>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarEventMember.write(it, buf)
        }
    }
}
