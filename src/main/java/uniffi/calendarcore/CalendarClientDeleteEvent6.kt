/*
 * Final lift step for delete-event, decoding the calendar_entity buffer from the completion step
 * into a CalendarDeleteEventResult through its FFI converter.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

import uniffi.calendar_entity.CalendarDeleteEventResult
import uniffi.calendar_entity.FfiConverterTypeCalendarDeleteEventResult

internal object CalendarClientDeleteEvent6: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarDeleteEventResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarDeleteEventResult {
        return FfiConverterTypeCalendarDeleteEventResult.lift(it)
    }
}
