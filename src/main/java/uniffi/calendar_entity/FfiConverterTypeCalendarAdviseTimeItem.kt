/*
 * Serializes a CalendarAdviseTimeItem as startTime then endTime, both Long, in the same order in
 * read, write and allocationSize.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

object FfiConverterTypeCalendarAdviseTimeItem: FfiConverterRustBuffer<CalendarAdviseTimeItem> {
    override fun read(buf: ByteBuffer): CalendarAdviseTimeItem {
        return CalendarAdviseTimeItem(
                startTime = FfiConverterLong.read(buf),
                endTime = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: CalendarAdviseTimeItem): ULong = (
            FfiConverterLong.allocationSize(value.startTime)
                    + FfiConverterLong.allocationSize(value.endTime)
            )

    override fun write(value: CalendarAdviseTimeItem, buf: ByteBuffer) {
        // endTime follows startTime exactly as read expects; swapping these lines would silently
        // swap the two times.
        FfiConverterLong.write(value.startTime, buf)
        FfiConverterLong.write(value.endTime, buf)
    }
}
