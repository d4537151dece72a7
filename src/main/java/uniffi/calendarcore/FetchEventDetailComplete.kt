/*
 * Completes the event-detail Rust future, with errors written to callStatus, and hands back its
 * buffer as a calendar_entity RustBuffer. FetchEventDetailLift takes that type, so the result can
 * go straight to the CalendarEvent converter.
 */
package uniffi.calendarcore

internal object FetchEventDetailComplete : (Long, UniffiRustCallStatus) -> uniffi.calendar_entity.RustBuffer.ByValue {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        val internalValue = UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(handle, callStatus)
        // Re-wrap the calendarcore buffer as a calendar_entity buffer
        return uniffi.calendar_entity.RustBuffer.create(internalValue.capacity.toULong(), internalValue.len.toULong(), internalValue.data)
    }
}
