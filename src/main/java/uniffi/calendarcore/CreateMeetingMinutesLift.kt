/*
 * Decodes a calendar_entity RustBuffer into a CalendarMeetingMinutesResult by delegating to
 * FfiConverterTypeCalendarMeetingMinutesResult.lift. This lets the decoding step be passed around
 * as a plain Kotlin function value.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarMeetingMinutesResult
import uniffi.calendar_entity.FfiConverterTypeCalendarMeetingMinutesResult

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CreateMeetingMinutesLift : Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarMeetingMinutesResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarMeetingMinutesResult = FfiConverterTypeCalendarMeetingMinutesResult.lift(
        it
    )
}
