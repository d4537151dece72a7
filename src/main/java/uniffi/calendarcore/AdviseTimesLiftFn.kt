/*
 * Decodes a returned RustBuffer into a list of CalendarAdviseTimeItem by delegating to the
 * matching sequence converter's lift.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarAdviseTimeItem

internal object AdviseTimesLiftFn : (RustBuffer.ByValue) -> List<CalendarAdviseTimeItem> {
    override operator fun invoke(callbackValue: RustBuffer.ByValue): List<CalendarAdviseTimeItem> = FfiConverterSequenceTypeCalendarAdviseTimeItem.lift(callbackValue)}
