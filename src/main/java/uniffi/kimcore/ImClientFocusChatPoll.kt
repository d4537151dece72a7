/*
 * Asks the native side to advance the void future for this handle, passing callback and
 * callbackData through unchanged.
 */
package uniffi.kimcore

internal object ImClientFocusChatPoll: 
    (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    public override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
    }
    
}
