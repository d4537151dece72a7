/*
 * Lifts the calendar_entity buffer returned by CalendarClientOpenWoaChat4 into a
 * CalendarWoaChatOpenResult with that package's converter, so the input must be a calendar_entity
 * buffer.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarWoaChatOpenResult
import uniffi.calendar_entity.FfiConverterTypeCalendarWoaChatOpenResult

internal object CalendarClientOpenWoaChat6: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarWoaChatOpenResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue) = 
        
        FfiConverterTypeCalendarWoaChatOpenResult.lift(it)
    
}
