/*
 * Moves a field patch across the Rust buffer as two strings stored back to back: field first, then
 * valueJson.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarEventFieldPatch: FfiConverterRustBuffer<CalendarEventFieldPatch> {
    override fun read(buf: ByteBuffer): CalendarEventFieldPatch {
        // Both values are strings, so if the read and write orders differ, field and valueJson are
        // silently swapped on decode instead of failing.
        return CalendarEventFieldPatch(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventFieldPatch) = (
            FfiConverterString.allocationSize(value.`field`) +
            FfiConverterString.allocationSize(value.`valueJson`)
    )

    override fun write(value: CalendarEventFieldPatch, buf: ByteBuffer) {
        FfiConverterString.write(value.`field`, buf)
        FfiConverterString.write(value.`valueJson`, buf)
    }
}
