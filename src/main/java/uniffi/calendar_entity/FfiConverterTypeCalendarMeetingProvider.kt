/*
 * Encodes one meeting provider as four strings, an Int and a Boolean, in the fixed order vcType,
 * providerName, title, logo, orderNo, isDefault. allocationSize sums the size of each field so
 * space can be reserved before write runs, and read rebuilds the object by passing each decoded
 * value to the constructor by position.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingProvider: FfiConverterRustBuffer<CalendarMeetingProvider> {
    override fun read(buf: ByteBuffer): CalendarMeetingProvider {
        // Reads must follow write's order, because two swapped strings would decode without error
        // but land in the wrong fields.
        return CalendarMeetingProvider(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingProvider): ULong {
        return (
            FfiConverterString.allocationSize(value.vcType) +
            FfiConverterString.allocationSize(value.providerName) +
            FfiConverterString.allocationSize(value.title) +
            FfiConverterString.allocationSize(value.logo) +
            FfiConverterInt.allocationSize(value.orderNo) +
            FfiConverterBoolean.allocationSize(value.isDefault)
        )
    }

    override fun write(value: CalendarMeetingProvider, buf: ByteBuffer) {
            FfiConverterString.write(value.vcType, buf)
            FfiConverterString.write(value.providerName, buf)
            FfiConverterString.write(value.title, buf)
            FfiConverterString.write(value.logo, buf)
            FfiConverterInt.write(value.orderNo, buf)
            FfiConverterBoolean.write(value.isDefault, buf)
    }
}
