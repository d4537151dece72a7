/*
 * Wraps FfiConverterTypeCalendarCreateEventReminders so that null is allowed: each encoded value
 * starts with a byte that is 0 when absent and 1 when reminders follow. allocationSize, read and
 * write all share this one-byte prefix layout.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarCreateEventReminders: FfiConverterRustBuffer<CalendarCreateEventReminders?> {
    override fun allocationSize(value: CalendarCreateEventReminders?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCalendarCreateEventReminders.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): CalendarCreateEventReminders? {
        // Any nonzero byte, not only 1, is taken as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarCreateEventReminders.read(buf)
    }

    override fun write(value: CalendarCreateEventReminders?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCalendarCreateEventReminders.write(value, buf)
        }
    }
}
