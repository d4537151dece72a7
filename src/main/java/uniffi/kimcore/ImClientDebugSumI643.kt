/*
 * Polls the i64 future of the sum call; the native side calls callback with callbackData when it
 * should be polled again.
 */
package uniffi.kimcore

// Callback to execute the next poll
internal object ImClientDebugSumI643 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long, ) {
        UniffiLib.ffi_kimcore_rust_future_poll_i64(handle, callback, callbackData, )
    }
}
