/*
 * Serializes a CalendarCreateEventRecurrence as seven positional fields: the freq string, the
 * interval int, an optional until long, an optional count int, then the optional byDay, byMonthDay
 * and byMonth strings. read, allocationSize and write share that order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventRecurrence: FfiConverterRustBuffer<CalendarCreateEventRecurrence> {
    override fun read(buf: ByteBuffer): CalendarCreateEventRecurrence {
        // The three trailing optional strings share one format, so any reordering among them would
        // silently swap the byDay, byMonthDay and byMonth values.
        return CalendarCreateEventRecurrence(
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            )
    }

    /**
     * The total is the sum over all seven fields; leaving a field out here while write still emits
     * it would make this figure too small.
     */
    override fun allocationSize(value: CalendarCreateEventRecurrence) = (
            FfiConverterString.allocationSize(value.freq) +
            FfiConverterInt.allocationSize(value.interval) +
            FfiConverterOptionalLong.allocationSize(value.until) +
            FfiConverterOptionalInt.allocationSize(value.count) +
            FfiConverterOptionalString.allocationSize(value.byDay) +
            FfiConverterOptionalString.allocationSize(value.byMonthDay) +
            FfiConverterOptionalString.allocationSize(value.byMonth)
    )

    /**
     * until and count are each optional and are written independently, so both, either or neither
     * may be present.
     */
    override fun write(value: CalendarCreateEventRecurrence, buf: ByteBuffer) {
            FfiConverterString.write(value.freq, buf)
            FfiConverterInt.write(value.interval, buf)
            FfiConverterOptionalLong.write(value.until, buf)
            FfiConverterOptionalInt.write(value.count, buf)
            FfiConverterOptionalString.write(value.byDay, buf)
            FfiConverterOptionalString.write(value.byMonthDay, buf)
            FfiConverterOptionalString.write(value.byMonth, buf)
    }
}
