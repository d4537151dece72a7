/*
 * Converts a delete-members result, a task id followed by a removed count, to and from a byte
 * buffer, with read and write keeping that order. With UniFFI's fixed-width Long and Int,
 * allocationSize is 8 + 4 = 12 bytes.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarDeleteMembersResult: FfiConverterRustBuffer<CalendarDeleteMembersResult> {
    override fun allocationSize(value: CalendarDeleteMembersResult) = (
            FfiConverterLong.allocationSize(value.`taskId`) +
            FfiConverterInt.allocationSize(value.`removedCount`)
    )

    override fun read(buf: ByteBuffer): CalendarDeleteMembersResult {
        return CalendarDeleteMembersResult(
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun write(value: CalendarDeleteMembersResult, buf: ByteBuffer) {
            FfiConverterLong.write(value.`taskId`, buf)
            FfiConverterInt.write(value.`removedCount`, buf)
    }
}
