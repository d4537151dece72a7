/*
 * Decodes a calendar_entity RustBuffer into a CalendarMeetingLinkResult by delegating entirely to
 * its FfiConverter's lift, with no extra checks or conversion here.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarMeetingLinkResult
import uniffi.calendar_entity.FfiConverterTypeCalendarMeetingLinkResult

internal object CalendarClientFetchMeetingLinkLift: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarMeetingLinkResult> {
    override fun invoke(value: uniffi.calendar_entity.RustBuffer.ByValue) =
        FfiConverterTypeCalendarMeetingLinkResult.lift(value)
}
