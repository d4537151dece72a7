/*
 * Turns the buffer that a finished native call yields into a Kotlin list of timezone info values,
 * using the sequence converter.
 */
package uniffi.calendarcore

internal object FetchTimezonesLift :
    Function1<RustBuffer.ByValue, List<uniffi.calendar_entity.CalendarFreeBusyTimezoneInfo>> {
    override fun invoke(buffer: RustBuffer.ByValue): List<uniffi.calendar_entity.CalendarFreeBusyTimezoneInfo> =
        FfiConverterSequenceTypeCalendarFreeBusyTimezoneInfo.lift(buffer)
}
