/*
 * Completes a buffer-yielding Rust future and returns the calendarcore buffer as is, with no
 * conversion to the calendar_entity type.
 */
package uniffi.calendarcore

internal object CalendarClientQueryEventsByTimeRange4: Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(p0: Long, p1: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(p0, p1)
    }
}
