/*
 * Serializes a CalendarCreateEventLocation as name, address, longitude and latitude, in that fixed
 * order. read decodes in the same order that write encodes, and allocationSize adds up each
 * field's size so the space needed is known before writing.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarCreateEventLocation: FfiConverterRustBuffer<CalendarCreateEventLocation> {
    override fun read(buf: ByteBuffer): CalendarCreateEventLocation {
        // The buffer carries no field tags, so these reads must stay in write's order; swapping
        // the two optional doubles would exchange the coordinates without raising any error.
        return CalendarCreateEventLocation(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalDouble.read(buf),
            FfiConverterOptionalDouble.read(buf),
            )
    }

    override fun allocationSize(value: CalendarCreateEventLocation) = (
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.address) +
            FfiConverterOptionalDouble.allocationSize(value.longitude) +
            FfiConverterOptionalDouble.allocationSize(value.latitude)
    )

    override fun write(value: CalendarCreateEventLocation, buf: ByteBuffer) {
            FfiConverterString.write(value.name, buf)
            FfiConverterString.write(value.address, buf)
            FfiConverterOptionalDouble.write(value.longitude, buf)
            FfiConverterOptionalDouble.write(value.latitude, buf)
    }
}
