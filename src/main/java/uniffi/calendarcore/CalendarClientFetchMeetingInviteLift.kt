/*
 * Decodes a calendar_entity RustBuffer into a CalendarMeetingInviteResult by delegating entirely
 * to that type's FfiConverter lift, with no extra checks or conversion here.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarMeetingInviteResult
import uniffi.calendar_entity.FfiConverterTypeCalendarMeetingInviteResult

internal object CalendarClientFetchMeetingInviteLift: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarMeetingInviteResult> {
    override fun invoke(value: uniffi.calendar_entity.RustBuffer.ByValue) =
        FfiConverterTypeCalendarMeetingInviteResult.lift(value)
}
