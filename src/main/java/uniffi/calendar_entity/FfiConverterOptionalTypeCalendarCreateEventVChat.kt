/*
 * Encodes a CalendarCreateEventVChat that may be null, using a one-byte presence marker ahead of
 * the body written by FfiConverterTypeCalendarCreateEventVChat.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarCreateEventVChat: FfiConverterRustBuffer<CalendarCreateEventVChat?> {
    override fun allocationSize(value: CalendarCreateEventVChat?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The size adds one byte for the marker on top of the body size.
            return 1UL + FfiConverterTypeCalendarCreateEventVChat.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): CalendarCreateEventVChat? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarCreateEventVChat.read(buf)
    }

    override fun write(value: CalendarCreateEventVChat?, buf: ByteBuffer) {
        if (value == null) {
            // Writing 0 with nothing after it lets read return null after consuming a single byte.
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCalendarCreateEventVChat.write(value, buf)
        }
    }
}
