/*
 * Final lift step for delete-members, turning the rewrapped calendar_entity buffer into a
 * CalendarDeleteMembersResult through FfiConverterTypeCalendarDeleteMembersResult.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

import uniffi.calendar_entity.CalendarDeleteMembersResult
import uniffi.calendar_entity.FfiConverterTypeCalendarDeleteMembersResult

internal object CalendarClientDeleteMembers6: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarDeleteMembersResult> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarDeleteMembersResult {
        return FfiConverterTypeCalendarDeleteMembersResult.lift(it)
    }
}
