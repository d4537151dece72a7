/*
 * Polls the Rust future behind the handle; the native side later invokes the callback with the
 * continuation value so the waiter can resume.
 */
package uniffi.calendarcore

internal object BusyTimesPollFn : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(`rustFuture`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long): Unit =
    UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_rust_buffer(`rustFuture`, `callback`, `continuation`)
}
