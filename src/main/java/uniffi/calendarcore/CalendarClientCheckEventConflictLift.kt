/*
 * Decodes the entity-crate buffer produced by the Complete step into a
 * CalendarEventConflictCheckResult, using that crate's converter.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarEventConflictCheckResult
import uniffi.calendar_entity.FfiConverterTypeCalendarEventConflictCheckResult

internal object CalendarClientCheckEventConflictLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarEventConflictCheckResult {
    override fun invoke(buffer: uniffi.calendar_entity.RustBuffer.ByValue) = FfiConverterTypeCalendarEventConflictCheckResult.lift(buffer)
}
