/*
 * Decodes the buffer from a finished group call into a CalendarGroupTeam through its FFI
 * converter.
 */
package uniffi.calendarcore

internal object GetGroupInfoLift :
    Function1<uniffi.calendar_entity.RustBuffer.ByValue, uniffi.calendar_entity.CalendarGroupTeam> {
    override fun invoke(buffer: uniffi.calendar_entity.RustBuffer.ByValue): uniffi.calendar_entity.CalendarGroupTeam =
        uniffi.calendar_entity.FfiConverterTypeCalendarGroupTeam.lift(buffer)
}
