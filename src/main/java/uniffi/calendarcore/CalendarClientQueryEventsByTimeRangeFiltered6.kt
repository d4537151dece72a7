/*
 * Decodes a calendarcore buffer into a list of CalendarEvent values by lifting it with the
 * CalendarEvent sequence converter.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarEvent

internal object CalendarClientQueryEventsByTimeRangeFiltered6: Function1<RustBuffer.ByValue, List<CalendarEvent>> {
    override fun invoke(it: RustBuffer.ByValue): List<CalendarEvent> {
        return FfiConverterSequenceTypeCalendarEvent.lift(it)
    }
}
