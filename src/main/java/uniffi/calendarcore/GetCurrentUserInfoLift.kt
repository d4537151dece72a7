/*
 * Decodes the buffer from a finished current-user call into a CalendarUserInfo through its FFI
 * converter.
 */
package uniffi.calendarcore

internal object GetCurrentUserInfoLift :
    Function1<uniffi.calendar_entity.RustBuffer.ByValue, uniffi.calendar_entity.CalendarUserInfo> {
    override fun invoke(buffer: uniffi.calendar_entity.RustBuffer.ByValue): uniffi.calendar_entity.CalendarUserInfo =
        uniffi.calendar_entity.FfiConverterTypeCalendarUserInfo.lift(buffer)
}
