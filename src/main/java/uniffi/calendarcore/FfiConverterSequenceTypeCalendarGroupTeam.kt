/*
 * Maps List<CalendarGroupTeam> to a count-prefixed byte layout: a 4-byte size, then each team
 * through its element converter, read back in the same order. allocationSize counts the same bytes
 * that write emits.
 */
package uniffi.calendarcore

import java.nio.ByteBuffer

import uniffi.calendar_entity.CalendarGroupTeam
import uniffi.calendar_entity.FfiConverterTypeCalendarGroupTeam

public object FfiConverterSequenceTypeCalendarGroupTeam: FfiConverterRustBuffer<List<CalendarGroupTeam>> {
    override fun read(buf: ByteBuffer): List<CalendarGroupTeam> {
        val len = buf.getInt()
        return List<CalendarGroupTeam>(len) {
            FfiConverterTypeCalendarGroupTeam.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarGroupTeam>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarGroupTeam.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarGroupTeam>, buf: ByteBuffer) {
        // If the buffer lacks room for the count or for an item, ByteBuffer throws
        // BufferOverflowException.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarGroupTeam.write(it, buf)
        }
    }
}
