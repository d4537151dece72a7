/*
 * Decodes the shared-calendar result buffer into a list of CalendarGroupTeam using the
 * calendarcore sequence converter.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarGroupTeam

internal object FetchSharedCalendarListLift : (RustBuffer.ByValue) -> List<CalendarGroupTeam> {
    override fun invoke(buf: RustBuffer.ByValue): List<CalendarGroupTeam> {
        return FfiConverterSequenceTypeCalendarGroupTeam.lift(buf)
    }
}
