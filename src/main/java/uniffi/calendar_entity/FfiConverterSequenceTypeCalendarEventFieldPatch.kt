/*
 * Converts lists of CalendarEventFieldPatch to and from a buffer as a 4-byte Int count followed by
 * each element in list order, encoded by the element converter.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarEventFieldPatch: FfiConverterRustBuffer<List<CalendarEventFieldPatch>> {
    override fun read(buf: ByteBuffer): List<CalendarEventFieldPatch> {
        val len = buf.getInt()
        return List<CalendarEventFieldPatch>(len) {
            FfiConverterTypeCalendarEventFieldPatch.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarEventFieldPatch>): ULong {
        val sizeForLength = 4UL
        // Example: element sizes 10 and 6 sum to 16, so 20 bytes in total; an empty list needs 4.
        val sizeForItems = value.map { FfiConverterTypeCalendarEventFieldPatch.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarEventFieldPatch>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarEventFieldPatch.write(it, buf)
        }
    }
}
