/*
 * Converts a CalendarQuitEventResult whose only encoded field is the taskId long, so its size,
 * read and write each delegate to the long converter alone.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarQuitEventResult: FfiConverterRustBuffer<CalendarQuitEventResult> {
    override fun allocationSize(value: CalendarQuitEventResult): ULong {
        return (
            FfiConverterLong.allocationSize(value.`taskId`)
        )
    }

    override fun read(buf: ByteBuffer): CalendarQuitEventResult {
        return CalendarQuitEventResult(
            FfiConverterLong.read(buf),
        )
    }

    override fun write(value: CalendarQuitEventResult, buf: ByteBuffer) {
            FfiConverterLong.write(value.`taskId`, buf)
    }
}
