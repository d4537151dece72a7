/*
 * Polls the RustBuffer-returning future for the optional i64 echo; the native side calls callback
 * with callbackData when it should be polled again.
 */
package uniffi.kimcore

// Callback to execute the next poll
internal object ImClientDebugEchoOptionalI643 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long, ) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData, )
    }
}
