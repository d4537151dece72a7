/*
 * Gives nullable CalendarGroupCreator values a wire form with one leading flag byte: 0 means
 * absent, and 1 means a creator encoded by FfiConverterTypeCalendarGroupCreator follows.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCalendarGroupCreator: FfiConverterRustBuffer<CalendarGroupCreator?> {
    override fun allocationSize(value: CalendarGroupCreator?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCalendarGroupCreator.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): CalendarGroupCreator? {
        // The flag is read before the check, so a null result still moves the buffer forward by
        // one byte.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCalendarGroupCreator.read(buf)
    }

    override fun write(value: CalendarGroupCreator?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCalendarGroupCreator.write(value, buf)
        }
    }
}
