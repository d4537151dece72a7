/*
 * Lifts a calendar_entity buffer into a CalendarQuitEventResult through its converter, producing
 * the typed value of a completed quit-event future.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarQuitEventResult
import uniffi.calendar_entity.FfiConverterTypeCalendarQuitEventResult

internal object CalendarClientQuitEvent6: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarQuitEventResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarQuitEventResult {
        return FfiConverterTypeCalendarQuitEventResult.lift(it)
    }
}
