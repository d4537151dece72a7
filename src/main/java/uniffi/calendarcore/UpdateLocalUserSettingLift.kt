/*
 * Decodes the entity RustBuffer from UpdateLocalUserSettingComplete into a
 * CalendarLocalUserSetting by delegating to FfiConverterTypeCalendarLocalUserSetting.lift, which
 * holds all the decoding rules.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1
import uniffi.calendar_entity.CalendarLocalUserSetting
import uniffi.calendar_entity.FfiConverterTypeCalendarLocalUserSetting

internal object UpdateLocalUserSettingLift : Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarLocalUserSetting> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarLocalUserSetting = FfiConverterTypeCalendarLocalUserSetting.lift(it)
}
