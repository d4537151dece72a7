/*
 * Writes and reads List<CalendarFreeBusyEventItem> in a count-prefixed layout: a 4-byte size, then
 * each item through its element converter. allocationSize lets the caller size the buffer before
 * write fills it.
 */
package uniffi.calendarcore

import java.nio.ByteBuffer

import uniffi.calendar_entity.CalendarFreeBusyEventItem
import uniffi.calendar_entity.FfiConverterTypeCalendarFreeBusyEventItem

public object FfiConverterSequenceTypeCalendarFreeBusyEventItem: FfiConverterRustBuffer<List<CalendarFreeBusyEventItem>> {
    override fun read(buf: ByteBuffer): List<CalendarFreeBusyEventItem> {
        val len = buf.getInt()
        return List<CalendarFreeBusyEventItem>(len) {
            FfiConverterTypeCalendarFreeBusyEventItem.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarFreeBusyEventItem>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarFreeBusyEventItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarFreeBusyEventItem>, buf: ByteBuffer) {
        // The count goes first so that read knows how many items follow, and the two sides must
        // keep this order.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarFreeBusyEventItem.write(it, buf)
        }
    }
}
