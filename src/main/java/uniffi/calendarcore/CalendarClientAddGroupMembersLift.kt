/*
 * Decodes the entity-crate buffer produced by the Complete step into a
 * CalendarAddGroupMembersResult, using that crate's converter.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarAddGroupMembersResult
import uniffi.calendar_entity.FfiConverterTypeCalendarAddGroupMembersResult

internal object CalendarClientAddGroupMembersLift : (uniffi.calendar_entity.RustBuffer.ByValue) -> CalendarAddGroupMembersResult {
    override fun invoke(buffer: uniffi.calendar_entity.RustBuffer.ByValue) = FfiConverterTypeCalendarAddGroupMembersResult.lift(buffer)
}
