/*
 * Completes a buffer-yielding Rust future, handing the status object to the native call, and
 * returns the calendarcore buffer without conversion.
 */
package uniffi.calendarcore

internal object CalendarClientQueryEventsByTimeRangeFiltered4: Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(p0: Long, p1: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(p0, p1)
    }
}
