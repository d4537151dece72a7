/*
 * Decodes a returned RustBuffer into a list of CalendarGroupTeam by delegating to the matching
 * sequence converter's lift.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarGroupTeam

internal object CalendarListLiftFn : (RustBuffer.ByValue) -> List<CalendarGroupTeam> {
    override operator fun invoke(callbackValue: RustBuffer.ByValue): List<CalendarGroupTeam> = FfiConverterSequenceTypeCalendarGroupTeam.lift(callbackValue)}
