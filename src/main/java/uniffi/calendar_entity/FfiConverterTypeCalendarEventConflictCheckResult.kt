/*
 * Converts a conflict-check result to and from a byte buffer as a boolean flag followed by an
 * optional conflict event. The read, allocationSize and write methods all walk these fields in the
 * same order.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarEventConflictCheckResult: FfiConverterRustBuffer<CalendarEventConflictCheckResult> {
    override fun read(buf: ByteBuffer): CalendarEventConflictCheckResult {
        return CalendarEventConflictCheckResult(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeCalendarEventConflictEvent.read(buf),
        )
    }

    override fun allocationSize(value: CalendarEventConflictCheckResult) = (
            FfiConverterBoolean.allocationSize(value.isConflict) +
            FfiConverterOptionalTypeCalendarEventConflictEvent.allocationSize(value.conflictEvent)
    )

    /**
     * The flag is written first because read consumes it first; swapping these two writes would
     * misalign the decoder.
     */
    override fun write(value: CalendarEventConflictCheckResult, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.isConflict, buf)
            FfiConverterOptionalTypeCalendarEventConflictEvent.write(value.conflictEvent, buf)
    }
}
