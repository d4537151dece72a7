/*
 * Moves an optional CalendarEventConflictEvent across a byte buffer. write emits 0 for null, or 1
 * and then the event through FfiConverterTypeCalendarEventConflictEvent, and read checks that
 * first byte to decide whether to decode an event.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarEventConflictEvent: FfiConverterRustBuffer<CalendarEventConflictEvent?> {
    override fun allocationSize(value: CalendarEventConflictEvent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For an event that needs 30 bytes, this returns 31.
            return 1UL + FfiConverterTypeCalendarEventConflictEvent.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): CalendarEventConflictEvent? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarEventConflictEvent.read(buf)
    }

    override fun write(value: CalendarEventConflictEvent?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCalendarEventConflictEvent.write(value, buf)
        }
    }
}
