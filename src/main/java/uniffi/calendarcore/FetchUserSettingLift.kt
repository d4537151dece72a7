/*
 * Decodes the buffer from a finished user-setting call into a CalendarUserSetting through its FFI
 * converter.
 */
package uniffi.calendarcore

internal object FetchUserSettingLift :
    Function1<uniffi.calendar_entity.RustBuffer.ByValue, uniffi.calendar_entity.CalendarUserSetting> {
    override fun invoke(buffer: uniffi.calendar_entity.RustBuffer.ByValue): uniffi.calendar_entity.CalendarUserSetting =
        uniffi.calendar_entity.FfiConverterTypeCalendarUserSetting.lift(buffer)
}
