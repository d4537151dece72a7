package uniffi.calendarcore

import uniffi.calendar_entity.CalendarUserSetting
import uniffi.calendar_entity.FfiConverterTypeCalendarUserSetting

// Lifts the returned buffer into a CalendarUserSetting.
internal val updateUserSettingLift: (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarUserSetting =
    { FfiConverterTypeCalendarUserSetting.lift(it) }
