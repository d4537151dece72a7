/*
 * Decodes a calendar_entity RustBuffer into a CalendarLocalUserSetting by delegating entirely to
 * its FfiConverter's lift, with no extra checks or conversion here.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarLocalUserSetting
import uniffi.calendar_entity.FfiConverterTypeCalendarLocalUserSetting

internal object CalendarClientFetchLocalUserSettingLift: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarLocalUserSetting> {
    override fun invoke(value: uniffi.calendar_entity.RustBuffer.ByValue) =
        FfiConverterTypeCalendarLocalUserSetting.lift(value)
}
