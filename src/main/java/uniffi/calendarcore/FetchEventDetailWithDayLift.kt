/*
 * Decodes the calendar_entity buffer from FetchEventDetailWithDayComplete into a CalendarEvent,
 * using the calendar_entity module's CalendarEvent converter.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarEvent
import uniffi.calendar_entity.FfiConverterTypeCalendarEvent

internal object FetchEventDetailWithDayLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarEvent {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarEvent = FfiConverterTypeCalendarEvent.lift(it)
}
