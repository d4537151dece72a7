/*
 * Encodes a list of CalendarCreateEventParticipant as an Int count and then the elements back to
 * back, each via FfiConverterTypeCalendarCreateEventParticipant. Read relies on that count to know
 * how many elements to pull from the shared buffer position.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarCreateEventParticipant: FfiConverterRustBuffer<List<CalendarCreateEventParticipant>> {
    override fun read(`buf`: ByteBuffer): List<CalendarCreateEventParticipant> {
        val len = `buf`.getInt()
        return List<CalendarCreateEventParticipant>(len) {
            FfiConverterTypeCalendarCreateEventParticipant.read(`buf`)
        }
    }

    override fun allocationSize(`value`: List<CalendarCreateEventParticipant>): ULong {
        val sizeForLength = 4UL
        // Two participants give 4 plus both per-element sizes, summed as ULong.
        val sizeForItems = value.map { FfiConverterTypeCalendarCreateEventParticipant.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(`value`: List<CalendarCreateEventParticipant>, `buf`: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarCreateEventParticipant.write(it, buf)
        }
    }
}
