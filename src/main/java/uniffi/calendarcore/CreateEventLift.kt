/*
 * Decodes a calendar_entity RustBuffer into a CalendarCreateEventResult by delegating to
 * FfiConverterTypeCalendarCreateEventResult.lift. This lets the decoding step be passed around as
 * a plain Kotlin function value.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarCreateEventResult
import uniffi.calendar_entity.FfiConverterTypeCalendarCreateEventResult

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CreateEventLift : Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarCreateEventResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarCreateEventResult = FfiConverterTypeCalendarCreateEventResult.lift(
        it
    )
}
