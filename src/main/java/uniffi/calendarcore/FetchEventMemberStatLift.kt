/*
 * Decodes the calendar_entity buffer from FetchEventMemberStatComplete into a
 * CalendarEventMemberStat, using the calendar_entity module's converter for that type.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarEventMemberStat
import uniffi.calendar_entity.FfiConverterTypeCalendarEventMemberStat

internal object FetchEventMemberStatLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarEventMemberStat {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarEventMemberStat = FfiConverterTypeCalendarEventMemberStat.lift(it)
}
