/*
 * Decodes a calendar_entity buffer into a CalendarEventShareResult through that package's
 * converter. It takes the re-wrapped buffer from ShareEventComplete.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarEventShareResult
import uniffi.calendar_entity.FfiConverterTypeCalendarEventShareResult

private object ShareEventLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarEventShareResult {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue) = FfiConverterTypeCalendarEventShareResult.lift(it)
}
