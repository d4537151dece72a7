/*
 * Decodes a calendar_entity RustBuffer into a CalendarEventMemberList by delegating entirely to
 * its FfiConverter's lift, with no extra checks or conversion here.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarEventMemberList
import uniffi.calendar_entity.FfiConverterTypeCalendarEventMemberList

internal object CalendarClientFetchEventMembersLift: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarEventMemberList> {
    override fun invoke(value: uniffi.calendar_entity.RustBuffer.ByValue) =
        FfiConverterTypeCalendarEventMemberList.lift(value)
}
