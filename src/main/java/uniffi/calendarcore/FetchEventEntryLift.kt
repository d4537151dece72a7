/*
 * Decodes the calendar_entity buffer from FetchEventEntryComplete into a CalendarEventEntryResult,
 * using the calendar_entity module's converter for that type.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarEventEntryResult
import uniffi.calendar_entity.FfiConverterTypeCalendarEventEntryResult

internal object FetchEventEntryLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarEventEntryResult {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarEventEntryResult = FfiConverterTypeCalendarEventEntryResult.lift(it)
}
