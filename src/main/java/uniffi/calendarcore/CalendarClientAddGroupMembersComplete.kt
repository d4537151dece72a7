/*
 * Completes the buffer-returning Rust future for this handle and records any error in the status.
 * It then passes the buffer's capacity, length and data pointer to the entity crate's buffer type,
 * where the Lift step can decode them.
 */
package uniffi.calendarcore

internal object CalendarClientAddGroupMembersComplete : (Long, UniffiRustCallStatus) -> uniffi.calendar_entity.RustBuffer.ByValue {
    override fun invoke(
        handle: Long, status: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
                val _retval = UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer( handle, status )
                // Re-wrap this crate's buffer as the entity crate's buffer type
                return uniffi.calendar_entity.RustBuffer.create(_retval.capacity.toULong(), _retval.len.toULong(), _retval.data)
    }
}
