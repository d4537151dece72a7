/*
 * Decodes a startup user-setting buffer into CalendarUserSetting through its calendar_entity
 * converter, taking the buffer FetchStartupUserSettingComplete returns.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarUserSetting
import uniffi.calendar_entity.FfiConverterTypeCalendarUserSetting
import uniffi.calendar_entity.RustBuffer as CalendarRustBuffer

internal object FetchStartupUserSettingLift : (CalendarRustBuffer.ByValue) -> CalendarUserSetting {
    override fun invoke(buf: CalendarRustBuffer.ByValue): CalendarUserSetting {
        return FfiConverterTypeCalendarUserSetting.lift(buf)
    }
}
