/*
 * Encodes lists of CalendarAdviseTimeItem as a 4-byte count, then each item through its own
 * converter in list order. allocationSize counts the same bytes that write emits, and read
 * rebuilds the list from that layout.
 */
package uniffi.calendarcore

import java.nio.ByteBuffer

import uniffi.calendar_entity.CalendarAdviseTimeItem
import uniffi.calendar_entity.FfiConverterTypeCalendarAdviseTimeItem

public object FfiConverterSequenceTypeCalendarAdviseTimeItem: FfiConverterRustBuffer<List<CalendarAdviseTimeItem>> {
    override fun read(buf: ByteBuffer): List<CalendarAdviseTimeItem> {
        val len = buf.getInt()
        // Each item read advances the shared buffer position, so the elements come back in the
        // order they were written.
        return List<CalendarAdviseTimeItem>(len) {
            FfiConverterTypeCalendarAdviseTimeItem.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarAdviseTimeItem>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarAdviseTimeItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarAdviseTimeItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarAdviseTimeItem.write(it, buf)
        }
    }
}
