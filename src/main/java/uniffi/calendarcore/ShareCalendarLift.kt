/*
 * Decodes a calendar_entity buffer into a CalendarGroupTeam through that package's converter. It
 * takes the re-wrapped buffer from ShareCalendarComplete.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarGroupTeam
import uniffi.calendar_entity.FfiConverterTypeCalendarGroupTeam

private object ShareCalendarLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarGroupTeam {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue) = FfiConverterTypeCalendarGroupTeam.lift(it)
}
