/*
 * Serializes member reply statistics as five Ints in a fixed order: totalCount, acceptCount,
 * rejectCount, noReplyCount and waitCount. Every field is fixed-width, so the encoded size never
 * depends on the values.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarEventMemberStat: FfiConverterRustBuffer<CalendarEventMemberStat> {
    override fun read(buf: ByteBuffer): CalendarEventMemberStat {
        return CalendarEventMemberStat(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * With UniFFI's 4-byte Int each term is constant, so every stat takes 5 × 4 = 20 bytes.
     */
    override fun allocationSize(value: CalendarEventMemberStat) = (
            FfiConverterInt.allocationSize(value.`totalCount`) +
            FfiConverterInt.allocationSize(value.`acceptCount`) +
            FfiConverterInt.allocationSize(value.`rejectCount`) +
            FfiConverterInt.allocationSize(value.`noReplyCount`) +
            FfiConverterInt.allocationSize(value.`waitCount`)
    )

    override fun write(value: CalendarEventMemberStat, buf: ByteBuffer) {
        // Nothing ties totalCount to the other four counts, and each value is copied exactly as
        // given.
        FfiConverterInt.write(value.`totalCount`, buf)
        FfiConverterInt.write(value.`acceptCount`, buf)
        FfiConverterInt.write(value.`rejectCount`, buf)
        FfiConverterInt.write(value.`noReplyCount`, buf)
        FfiConverterInt.write(value.`waitCount`, buf)
    }
}
