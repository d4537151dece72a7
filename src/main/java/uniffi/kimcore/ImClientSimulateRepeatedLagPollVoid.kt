/*
 * Hands the future handle, continuation callback and data value unchanged to the native void poll
 * function.
 */
package uniffi.kimcore

private object ImClientSimulateRepeatedLagPollVoid : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, data: Long) = 
        UniffiLib.ffi_kimcore_rust_future_poll_void(
            handle,
            callback,
            data,
        )
}
