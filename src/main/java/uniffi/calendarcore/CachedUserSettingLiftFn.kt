/*
 * Decodes a calendar_entity RustBuffer into a CalendarUserSetting with that package's converter,
 * matching the complete step's buffer type.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarUserSetting
import uniffi.calendar_entity.FfiConverterTypeCalendarUserSetting

internal object CachedUserSettingLiftFn : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarUserSetting {
    override operator fun invoke(callbackValue: uniffi.calendar_entity.RustBuffer.ByValue): CalendarUserSetting = FfiConverterTypeCalendarUserSetting.lift(callbackValue)}
