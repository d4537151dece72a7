/*
 * Finishes the Rust future behind the handle, returning its result buffer and reporting any error
 * through the passed call status.
 */
package uniffi.calendarcore

internal object CalendarListCompleteFn : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override operator fun invoke(`rustFuture`: Long, uniffiRustCallStatus: UniffiRustCallStatus): RustBuffer.ByValue =
    UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(`rustFuture`, uniffiRustCallStatus)
}
