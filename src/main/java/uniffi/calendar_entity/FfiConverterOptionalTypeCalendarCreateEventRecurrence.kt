/*
 * Converts an optional CalendarCreateEventRecurrence to and from a ByteBuffer. Null is stored as
 * the single byte 0, and a recurrence as 1 followed by whatever
 * FfiConverterTypeCalendarCreateEventRecurrence produces, which read undoes in the same order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarCreateEventRecurrence: FfiConverterRustBuffer<CalendarCreateEventRecurrence?> {
    override fun allocationSize(value: CalendarCreateEventRecurrence?): ULong {
        if (value == null) {
            // A null recurrence still takes up its flag byte.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCalendarCreateEventRecurrence.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): CalendarCreateEventRecurrence? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarCreateEventRecurrence.read(buf)
    }

    override fun write(value: CalendarCreateEventRecurrence?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCalendarCreateEventRecurrence.write(value, buf)
        }
    }
}
