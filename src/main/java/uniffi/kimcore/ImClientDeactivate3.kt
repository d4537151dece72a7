/*
 * Polls a void native future by handle; the native side calls callback with callbackData when the
 * future should be polled again.
 */
package uniffi.kimcore

// Callback to execute the next poll
internal object ImClientDeactivate3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long, ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData, )
    }
}
