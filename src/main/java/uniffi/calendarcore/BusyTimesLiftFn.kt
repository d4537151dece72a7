/*
 * Turns a completed future's RustBuffer into a list of CalendarFreeBusyEventItem through the
 * matching sequence converter.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarFreeBusyEventItem

internal object BusyTimesLiftFn : (RustBuffer.ByValue) -> List<CalendarFreeBusyEventItem> {
    override operator fun invoke(callbackValue: RustBuffer.ByValue): List<CalendarFreeBusyEventItem> = FfiConverterSequenceTypeCalendarFreeBusyEventItem.lift(callbackValue)}
