/*
 * Encodes a CalendarReminder as its useDefault boolean followed by an optional list of
 * CalendarReminderOverride values. Both fields are delegated to their own converters, in the same
 * order in size, read and write.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarReminder: FfiConverterRustBuffer<CalendarReminder> {
    override fun allocationSize(value: CalendarReminder): ULong {
        return (
            FfiConverterBoolean.allocationSize(value.`useDefault`)
            + FfiConverterOptionalSequenceTypeCalendarReminderOverride.allocationSize(value.`overrides`)
        )
    }

    override fun read(buf: ByteBuffer): CalendarReminder {
        // The boolean must be read before the overrides, mirroring write, or the optional list
        // would be decoded from the wrong bytes.
        return CalendarReminder(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalSequenceTypeCalendarReminderOverride.read(buf),
        )
    }

    override fun write(value: CalendarReminder, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`useDefault`, buf)
            FfiConverterOptionalSequenceTypeCalendarReminderOverride.write(value.`overrides`, buf)
    }
}
