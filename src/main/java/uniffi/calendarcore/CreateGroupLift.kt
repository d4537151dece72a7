/*
 * Decodes a calendar_entity RustBuffer into a CalendarGroupTeam through
 * FfiConverterTypeCalendarGroupTeam.lift, exposed as a Kotlin function value.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarGroupTeam
import uniffi.calendar_entity.FfiConverterTypeCalendarGroupTeam

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CreateGroupLift : Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarGroupTeam> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarGroupTeam = FfiConverterTypeCalendarGroupTeam.lift(it)
}
