/*
 * Lifts the calendar_entity buffer returned by CalendarClientJoinEvent4 into a
 * CalendarJoinEventResult with that package's converter, so the input must be a calendar_entity
 * buffer and not a calendarcore one.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarJoinEventResult
import uniffi.calendar_entity.FfiConverterTypeCalendarJoinEventResult

internal object CalendarClientJoinEvent6: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarJoinEventResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue) = 
        
        FfiConverterTypeCalendarJoinEventResult.lift(it)
    
}
