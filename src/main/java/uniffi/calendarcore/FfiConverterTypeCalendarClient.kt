/*
 * Converts CalendarClient objects to and from the Long handle used at the native boundary. A
 * handle is passed directly or written into a byte buffer as a fixed 8 bytes.
 */
package uniffi.calendarcore

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarClient: FfiConverter<CalendarClient, Long> {

    override fun lower(value: CalendarClient): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): CalendarClient {
        // Wraps the given handle in a new object without cloning it.
        return CalendarClient(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): CalendarClient {
        // Handles are always written as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CalendarClient) = 8UL

    override fun write(value: CalendarClient, buf: ByteBuffer) {
        // Handles are always written as 8 bytes.
        buf.putLong(lower(value))
    }
}
