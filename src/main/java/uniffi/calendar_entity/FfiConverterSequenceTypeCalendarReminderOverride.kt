/*
 * Serializes lists of CalendarReminderOverride as an Int count followed by each override, using
 * the element converter for every item in both directions.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarReminderOverride: FfiConverterRustBuffer<List<CalendarReminderOverride>> {
    override fun read(buf: ByteBuffer): List<CalendarReminderOverride> {
        val len = buf.getInt()
        // Builds the list by calling the element reader len times, so elements come back in the
        // order write emitted them.
        return List<CalendarReminderOverride>(len) {
            FfiConverterTypeCalendarReminderOverride.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarReminderOverride>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarReminderOverride.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarReminderOverride>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarReminderOverride.write(it, buf)
        }
    }
}
