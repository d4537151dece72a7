/*
 * Encodes a user's meeting providers as a Long userId followed by the vchatProviders list, which
 * the provider-sequence converter reads, sizes and writes.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarMeetingProviders: FfiConverterRustBuffer<CalendarMeetingProviders> {
    override fun read(buf: ByteBuffer): CalendarMeetingProviders {
        return CalendarMeetingProviders(
            FfiConverterLong.read(buf),
            FfiConverterSequenceTypeCalendarMeetingProvider.read(buf),
        )
    }

    override fun allocationSize(value: CalendarMeetingProviders): ULong {
        return (
            FfiConverterLong.allocationSize(value.userId) +
            FfiConverterSequenceTypeCalendarMeetingProvider.allocationSize(value.vchatProviders)
        )
    }

    /**
     * userId goes first so that read can take the Long and hand the rest of the buffer to the
     * sequence reader.
     */
    override fun write(value: CalendarMeetingProviders, buf: ByteBuffer) {
            FfiConverterLong.write(value.userId, buf)
            FfiConverterSequenceTypeCalendarMeetingProvider.write(value.vchatProviders, buf)
    }
}
