/*
 * Decodes a calendar_entity RustBuffer into a CalendarAccessConfig with that package's converter,
 * matching the buffer type the complete step returns.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarAccessConfig
import uniffi.calendar_entity.FfiConverterTypeCalendarAccessConfig

internal object CachedAccessConfigLiftFn : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarAccessConfig {
    override operator fun invoke(callbackValue: uniffi.calendar_entity.RustBuffer.ByValue): CalendarAccessConfig = FfiConverterTypeCalendarAccessConfig.lift(callbackValue)}
