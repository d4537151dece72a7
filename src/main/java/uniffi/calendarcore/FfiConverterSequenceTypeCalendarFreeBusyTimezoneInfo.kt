/*
 * Carries List<CalendarFreeBusyTimezoneInfo> through a buffer as a 4-byte count followed by each
 * entry in list order, with the entry converter handling the element bytes. Both directions share
 * the buffer position and advance it as they go.
 */
package uniffi.calendarcore

import java.nio.ByteBuffer

import uniffi.calendar_entity.CalendarFreeBusyTimezoneInfo
import uniffi.calendar_entity.FfiConverterTypeCalendarFreeBusyTimezoneInfo

public object FfiConverterSequenceTypeCalendarFreeBusyTimezoneInfo: FfiConverterRustBuffer<List<CalendarFreeBusyTimezoneInfo>> {
    override fun read(buf: ByteBuffer): List<CalendarFreeBusyTimezoneInfo> {
        // A negative count here makes the List construction throw instead of returning an empty
        // list.
        val len = buf.getInt()
        return List<CalendarFreeBusyTimezoneInfo>(len) {
            FfiConverterTypeCalendarFreeBusyTimezoneInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<CalendarFreeBusyTimezoneInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCalendarFreeBusyTimezoneInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CalendarFreeBusyTimezoneInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCalendarFreeBusyTimezoneInfo.write(it, buf)
        }
    }
}
