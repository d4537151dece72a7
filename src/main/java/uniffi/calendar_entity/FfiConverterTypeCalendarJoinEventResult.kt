/*
 * Converts CalendarJoinEventResult to and from a ByteBuffer as taskId followed by acceptStatus,
 * with read, allocationSize and write all following that order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarJoinEventResult: FfiConverterRustBuffer<CalendarJoinEventResult> {
    override fun read(buf: ByteBuffer): CalendarJoinEventResult {
        return CalendarJoinEventResult(
            taskId = FfiConverterLong.read(buf),
            acceptStatus = FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: CalendarJoinEventResult) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterInt.allocationSize(value.acceptStatus)
    )

    /**
     * Must write in the same order that read consumes, or taskId and acceptStatus would be misread
     * on decode.
     */
    override fun write(value: CalendarJoinEventResult, buf: ByteBuffer) {
        FfiConverterLong.write(value.taskId, buf)
        FfiConverterInt.write(value.acceptStatus, buf)
    }
}
