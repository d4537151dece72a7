/*
 * Encodes a delete-event result, which carries only the task id as a single Long, so read, write
 * and allocationSize each handle exactly one field.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarDeleteEventResult: FfiConverterRustBuffer<CalendarDeleteEventResult> {
    override fun read(buf: ByteBuffer): CalendarDeleteEventResult {
        return CalendarDeleteEventResult(
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The size equals that of the one Long field.
     */
    override fun allocationSize(value: CalendarDeleteEventResult): ULong {
        return (
            FfiConverterLong.allocationSize(value.taskId)
        )
    }

    override fun write(value: CalendarDeleteEventResult, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
    }
}
