/*
 * Converts CalendarConflictResult to and from a byte buffer by delegating its single field,
 * conflictingUserIds, to the long-sequence converter in read, allocationSize and write alike.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarConflictResult: FfiConverterRustBuffer<CalendarConflictResult> {
    override fun read(buf: ByteBuffer): CalendarConflictResult {
        return CalendarConflictResult(
            FfiConverterSequenceLong.read(buf),
            )
    }

    override fun allocationSize(value: CalendarConflictResult) = (
            FfiConverterSequenceLong.allocationSize(value.conflictingUserIds)
    )

    override fun write(value: CalendarConflictResult, buf: ByteBuffer) {
            FfiConverterSequenceLong.write(value.conflictingUserIds, buf)
    }
}
