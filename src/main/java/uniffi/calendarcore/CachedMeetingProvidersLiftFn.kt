/*
 * Decodes a calendar_entity RustBuffer into CalendarMeetingProviders with that package's
 * converter, matching the buffer type the complete step returns.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarMeetingProviders
import uniffi.calendar_entity.FfiConverterTypeCalendarMeetingProviders

internal object CachedMeetingProvidersLiftFn : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarMeetingProviders {
    override operator fun invoke(callbackValue: uniffi.calendar_entity.RustBuffer.ByValue): CalendarMeetingProviders = FfiConverterTypeCalendarMeetingProviders.lift(callbackValue)}
