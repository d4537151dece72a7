/*
 * Decodes the entity-crate buffer produced by the Complete step into a CalendarConflictResult,
 * using that crate's converter.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarConflictResult
import uniffi.calendar_entity.FfiConverterTypeCalendarConflictResult

internal object CalendarClientCheckConflictLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarConflictResult {
    override fun invoke(buffer: uniffi.calendar_entity.RustBuffer.ByValue) = FfiConverterTypeCalendarConflictResult.lift(buffer)
}
