/*
 * Serializes a CalendarReminderOverride as seven consecutive fields: the Int onTime, four optional
 * Ints for minutes, hours, days and weeks, an optional Long time, and the Int sign. The size is
 * the sum of each field's size, and read rebuilds the object positionally in exactly the order
 * write emits.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarReminderOverride: FfiConverterRustBuffer<CalendarReminderOverride> {
    override fun allocationSize(value: CalendarReminderOverride): ULong {
        return (
            FfiConverterInt.allocationSize(value.`onTime`)
            + FfiConverterOptionalInt.allocationSize(value.`minutes`)
            + FfiConverterOptionalInt.allocationSize(value.`hours`)
            + FfiConverterOptionalInt.allocationSize(value.`days`)
            + FfiConverterOptionalInt.allocationSize(value.`weeks`)
            + FfiConverterOptionalLong.allocationSize(value.`time`)
            + FfiConverterInt.allocationSize(value.`sign`)
        )
    }

    override fun read(buf: ByteBuffer): CalendarReminderOverride {
        // The four OptionalInt reads share one converter, so only their position tells minutes,
        // hours, days and weeks apart. Swapping two arguments here, or two writes below, would
        // swap their values without any error.
        return CalendarReminderOverride(
            FfiConverterInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun write(value: CalendarReminderOverride, buf: ByteBuffer) {
            FfiConverterInt.write(value.`onTime`, buf)
            FfiConverterOptionalInt.write(value.`minutes`, buf)
            FfiConverterOptionalInt.write(value.`hours`, buf)
            FfiConverterOptionalInt.write(value.`days`, buf)
            FfiConverterOptionalInt.write(value.`weeks`, buf)
            FfiConverterOptionalLong.write(value.`time`, buf)
            FfiConverterInt.write(value.`sign`, buf)
    }
}
