/*
 * Polls the RustBuffer-returning future for the i64 list echo; the native side calls callback with
 * callbackData when polling should resume.
 */
package uniffi.kimcore

// Callback to execute the next poll
internal object ImClientDebugEchoVecI643 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long, ) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData, )
    }
}
