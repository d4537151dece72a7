/*
 * Reads and writes lists of CalendarMeetingProvider as a 4-byte count followed by the providers in
 * order; allocationSize reports the bytes write will need, so a buffer of that size can be
 * prepared first.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarMeetingProvider: FfiConverterRustBuffer<List<CalendarMeetingProvider>> {
    override fun read(buf: ByteBuffer): List<CalendarMeetingProvider> {
        val len = buf.getInt()
        return List<CalendarMeetingProvider>(len) {
            FfiConverterTypeCalendarMeetingProvider.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarMeetingProvider>): ULong {
        // Fixed cost of the Int count, paid even for an empty list.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarMeetingProvider.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarMeetingProvider>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarMeetingProvider.write(it, buf)
        }
    }
}
