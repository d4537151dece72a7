/*
 * Finishes a native future that yields a RustBuffer by passing its handle and a call-status struct
 * to the native complete function, then returning the result as a calendar_entity RustBuffer.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientFetchMeetingLinkComplete: Function2<Long, UniffiRustCallStatus, uniffi.calendar_entity.RustBuffer.ByValue> {
    override fun invoke(`future`: Long, `continuation`: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        // The call-status struct goes to the native call unchanged.
        val buffer = UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(`future`, continuation)
        // Re-wrap the result as the calendar_entity crate's RustBuffer type
        return uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
