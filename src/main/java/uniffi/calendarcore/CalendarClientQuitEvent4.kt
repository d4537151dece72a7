/*
 * Completes a buffer-yielding Rust future, passing the status object to the native call, and
 * rewraps the result for the calendar_entity converters.
 */
package uniffi.calendarcore

// Converts this module's buffer into the calendar_entity module's buffer type.
internal object CalendarClientQuitEvent4: Function2<Long, UniffiRustCallStatus, uniffi.calendar_entity.RustBuffer.ByValue> {
    override fun invoke(p0: Long, p1: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        return UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(p0, p1).let {
            // Capacity and length become ULong for create, while the data pointer is passed
            // through unchanged.
            uniffi.calendar_entity.RustBuffer.create(
                it.capacity.toULong(),
                it.len.toULong(),
                it.data
            )
        }
    }
}
