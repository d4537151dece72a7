/*
 * Asks the native side to advance the rust-buffer future for this handle, passing callback and
 * callbackData through unchanged.
 */
package uniffi.kimcore

internal object ImClientForwardMessagePoll: 
    (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    public override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
    }
    
}
