/*
 * Moves a list of CalendarCreateEventReminderOverride through a RustBuffer as an Int count, then
 * each element encoded by FfiConverterTypeCalendarCreateEventReminderOverride, with read, write
 * and allocationSize sharing this layout.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarCreateEventReminderOverride: FfiConverterRustBuffer<List<CalendarCreateEventReminderOverride>> {
    override fun read(`buf`: ByteBuffer): List<CalendarCreateEventReminderOverride> {
        val len = `buf`.getInt()
        return List<CalendarCreateEventReminderOverride>(len) {
            FfiConverterTypeCalendarCreateEventReminderOverride.read(`buf`)
        }
    }

    override fun allocationSize(`value`: List<CalendarCreateEventReminderOverride>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarCreateEventReminderOverride.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(`value`: List<CalendarCreateEventReminderOverride>, `buf`: ByteBuffer) {
        // The count goes first so read can size the list before decoding, and writing in list
        // order keeps elements matching the order read rebuilds.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarCreateEventReminderOverride.write(it, buf)
        }
    }
}
