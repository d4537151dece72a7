/*
 * Turns the entity RustBuffer produced by UpdateEventComplete into a CalendarUpdateEventResult by
 * delegating to FfiConverterTypeCalendarUpdateEventResult.lift, so all decoding rules live in that
 * converter.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarUpdateEventResult
import uniffi.calendar_entity.FfiConverterTypeCalendarUpdateEventResult

internal object UpdateEventLift : Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarUpdateEventResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarUpdateEventResult = FfiConverterTypeCalendarUpdateEventResult.lift(it)
}
