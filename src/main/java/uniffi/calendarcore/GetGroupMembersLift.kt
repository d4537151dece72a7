/*
 * Decodes the buffer from a finished group-members call into a CalendarGroupMemberList through its
 * FFI converter.
 */
package uniffi.calendarcore

internal object GetGroupMembersLift :
    Function1<uniffi.calendar_entity.RustBuffer.ByValue, uniffi.calendar_entity.CalendarGroupMemberList> {
    override fun invoke(buffer: uniffi.calendar_entity.RustBuffer.ByValue): uniffi.calendar_entity.CalendarGroupMemberList =
        uniffi.calendar_entity.FfiConverterTypeCalendarGroupMemberList.lift(buffer)
}
