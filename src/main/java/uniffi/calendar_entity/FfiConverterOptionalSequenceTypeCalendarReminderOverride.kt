/*
 * Converts a nullable list of CalendarReminderOverride to and from a byte buffer, using one flag
 * byte first: 0 for null, or 1 followed by the list bytes from
 * FfiConverterSequenceTypeCalendarReminderOverride. write, read and allocationSize all assume this
 * same layout.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeCalendarReminderOverride: FfiConverterRustBuffer<List<CalendarReminderOverride>?> {
    override fun allocationSize(value: List<CalendarReminderOverride>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeCalendarReminderOverride.allocationSize(value)
        }
    }

    override fun read(buf: ByteBuffer): List<CalendarReminderOverride>? {
        // Any flag byte other than 0 counts as present, so the list is decoded straight after it.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeCalendarReminderOverride.read(buf)
    }

    override fun write(value: List<CalendarReminderOverride>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeCalendarReminderOverride.write(value, buf)
        }
    }
}
