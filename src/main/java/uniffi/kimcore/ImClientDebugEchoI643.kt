/*
 * Polls an i64-returning native future by handle; the native side calls callback with callbackData
 * when polling should resume.
 */
package uniffi.kimcore

// Callback to execute the next poll
internal object ImClientDebugEchoI643 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long, ) {
        UniffiLib.ffi_kimcore_rust_future_poll_i64(handle, callback, callbackData, )
    }
}
