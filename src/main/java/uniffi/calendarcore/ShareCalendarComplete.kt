/*
 * Finishes a buffer-returning native future and returns its result as a calendar_entity
 * RustBuffer. The new buffer keeps the same capacity, length and data pointer, with both sizes
 * converted to ULong.
 */
package uniffi.calendarcore

private object ShareCalendarComplete : (Long, UniffiRustCallStatus) -> uniffi.calendar_entity.RustBuffer.ByValue {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        val buffer = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(handle, status)
        // Re-wrap the buffer as calendar_entity's RustBuffer type for its converters
        return uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
