/*
 * Reads and writes an optional CalendarCreateEventLocation through a tag byte placed before the
 * location's own encoding. A null costs exactly one byte, 0, while a value writes 1 and then
 * delegates to FfiConverterTypeCalendarCreateEventLocation.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarCreateEventLocation: FfiConverterRustBuffer<CalendarCreateEventLocation?> {
    override fun allocationSize(value: CalendarCreateEventLocation?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCalendarCreateEventLocation.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): CalendarCreateEventLocation? {
        // Only a zero tag yields null, and the tag is consumed either way, which leaves the buffer
        // at the start of the location bytes.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarCreateEventLocation.read(buf)
    }

    override fun write(value: CalendarCreateEventLocation?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCalendarCreateEventLocation.write(value, buf)
        }
    }
}
