/*
 * Encodes a CalendarCreateEventReminderOverride as an optional onTime, an optional minutes and a
 * required int sign, in that order for read, allocationSize and write.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventReminderOverride: FfiConverterRustBuffer<CalendarCreateEventReminderOverride> {
    override fun read(buf: ByteBuffer): CalendarCreateEventReminderOverride {
        // onTime and minutes are both optional ints, so only their positions tell them apart on
        // decode.
        return CalendarCreateEventReminderOverride(
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterInt.read(buf),
            )
    }

    override fun allocationSize(value: CalendarCreateEventReminderOverride) = (
            FfiConverterOptionalInt.allocationSize(value.onTime) +
            FfiConverterOptionalInt.allocationSize(value.minutes) +
            FfiConverterInt.allocationSize(value.sign)
    )

    /**
     * sign is non-nullable and is always written last.
     */
    override fun write(value: CalendarCreateEventReminderOverride, buf: ByteBuffer) {
            FfiConverterOptionalInt.write(value.onTime, buf)
            FfiConverterOptionalInt.write(value.minutes, buf)
            FfiConverterInt.write(value.sign, buf)
    }
}
