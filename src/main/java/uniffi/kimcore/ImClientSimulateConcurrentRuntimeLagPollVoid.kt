/*
 * Calls the native void poll function with the future handle, the continuation callback and the
 * data value, all unchanged.
 */
package uniffi.kimcore

private object ImClientSimulateConcurrentRuntimeLagPollVoid : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, data: Long) = 
        UniffiLib.ffi_kimcore_rust_future_poll_void(
            handle,
            callback,
            data,
        )
}
