/*
 * Decodes a startup meeting-providers buffer into CalendarMeetingProviders with the same
 * calendar_entity converter FetchMeetingProvidersLift uses, taking
 * FetchStartupMeetingProvidersComplete's output.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarMeetingProviders
import uniffi.calendar_entity.FfiConverterTypeCalendarMeetingProviders
import uniffi.calendar_entity.RustBuffer as CalendarRustBuffer

internal object FetchStartupMeetingProvidersLift : (CalendarRustBuffer.ByValue) -> CalendarMeetingProviders {
    override fun invoke(buf: CalendarRustBuffer.ByValue): CalendarMeetingProviders {
        return FfiConverterTypeCalendarMeetingProviders.lift(buf)
    }
}
