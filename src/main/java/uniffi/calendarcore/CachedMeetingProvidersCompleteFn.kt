/*
 * Finishes a buffer-returning Rust future and hands back its result as a calendar_entity
 * RustBuffer, reporting any error through the passed call status.
 */
package uniffi.calendarcore

internal object CachedMeetingProvidersCompleteFn : (Long, UniffiRustCallStatus) -> uniffi.calendar_entity.RustBuffer.ByValue {
    override operator fun invoke(`rustFuture`: Long, uniffiRustCallStatus: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        // CachedMeetingProvidersLiftFn takes the calendar_entity buffer type, so the calendarcore
        // buffer is not returned as is.
        val buffer: RustBuffer = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(`rustFuture`, uniffiRustCallStatus)
        // Re-wrap the buffer as the calendar_entity RustBuffer type
        return uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
