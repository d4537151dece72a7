/*
 * Converts CalendarCreateEventReminders as a useDefault boolean followed by the overrides list.
 * The list is handed to the sequence converter for CalendarCreateEventReminderOverride elements.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventReminders: FfiConverterRustBuffer<CalendarCreateEventReminders> {
    override fun read(buf: ByteBuffer): CalendarCreateEventReminders {
        // useDefault comes before the list, matching write, and both are decoded whatever the
        // value of useDefault.
        return CalendarCreateEventReminders(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeCalendarCreateEventReminderOverride.read(buf),
            )
    }

    override fun allocationSize(value: CalendarCreateEventReminders) = (
            FfiConverterBoolean.allocationSize(value.useDefault) +
            FfiConverterSequenceTypeCalendarCreateEventReminderOverride.allocationSize(value.overrides)
    )

    override fun write(value: CalendarCreateEventReminders, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.useDefault, buf)
            FfiConverterSequenceTypeCalendarCreateEventReminderOverride.write(value.overrides, buf)
    }
}
