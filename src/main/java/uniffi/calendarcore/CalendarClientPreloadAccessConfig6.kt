/*
 * Lifts a calendar_entity buffer into a CalendarAccessConfig through its converter, turning the
 * completed preload future's bytes into the typed value returned to callers.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarAccessConfig
import uniffi.calendar_entity.FfiConverterTypeCalendarAccessConfig

internal object CalendarClientPreloadAccessConfig6: Function1<uniffi.calendar_entity.RustBuffer.ByValue, CalendarAccessConfig> {
    override fun invoke(it: uniffi.calendar_entity.RustBuffer.ByValue): CalendarAccessConfig {
        return FfiConverterTypeCalendarAccessConfig.lift(it)
    }
}
