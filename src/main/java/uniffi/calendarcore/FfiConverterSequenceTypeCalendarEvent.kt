/*
 * Serializes List<CalendarEvent> as a 4-byte element count, then each event through its element
 * converter. read expects exactly this layout, and allocationSize reports its byte length.
 */
package uniffi.calendarcore

import java.nio.ByteBuffer

import uniffi.calendar_entity.CalendarEvent
import uniffi.calendar_entity.FfiConverterTypeCalendarEvent

public object FfiConverterSequenceTypeCalendarEvent: FfiConverterRustBuffer<List<CalendarEvent>> {
    override fun read(buf: ByteBuffer): List<CalendarEvent> {
        val len = buf.getInt()
        return List<CalendarEvent>(len) {
            FfiConverterTypeCalendarEvent.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarEvent>): ULong {
        val sizeForLength = 4UL
        // For two events of 30 and 50 bytes, the total is 4 + 80 = 84.
        val sizeForItems = value.map { FfiConverterTypeCalendarEvent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarEvent>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarEvent.write(it, buf)
        }
    }
}
