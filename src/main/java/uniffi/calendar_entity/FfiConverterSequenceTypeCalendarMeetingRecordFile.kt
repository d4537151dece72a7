/*
 * Handles lists of CalendarMeetingRecordFile in a buffer, storing the element count as an Int
 * before the elements and restoring them in the same order on read.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCalendarMeetingRecordFile: FfiConverterRustBuffer<List<CalendarMeetingRecordFile>> {
    override fun read(buf: ByteBuffer): List<CalendarMeetingRecordFile> {
        val len = buf.getInt()
        return List<CalendarMeetingRecordFile>(len) {
            FfiConverterTypeCalendarMeetingRecordFile.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarMeetingRecordFile>): ULong {
        val sizeForLength = 4UL
        // Sums per-file sizes from the element converter; three 8-byte files give 24, then 28 with
        // the count.
        val sizeForItems = value.map { FfiConverterTypeCalendarMeetingRecordFile.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarMeetingRecordFile>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarMeetingRecordFile.write(it, buf)
        }
    }
}
