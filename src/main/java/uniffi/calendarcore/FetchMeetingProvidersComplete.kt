/*
 * Finishes the native meeting-providers future and returns its result as a calendar_entity
 * RustBuffer, with errors recorded in callStatus.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.RustBuffer as CalendarRustBuffer

/**
 * Internal helper types used by the generated bindings
 */

internal object FetchMeetingProvidersComplete : (Long, UniffiRustCallStatus) -> CalendarRustBuffer.ByValue {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): CalendarRustBuffer.ByValue {
        val result = UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(handle, callStatus)
        // Rebuilt from capacity, length and data so FetchMeetingProvidersLift can decode it.
        return CalendarRustBuffer.create(result.capacity.toULong(), result.len.toULong(), result.data)
    }
}
