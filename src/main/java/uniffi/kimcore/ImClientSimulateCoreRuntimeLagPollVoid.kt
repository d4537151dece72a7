/*
 * Relays a future handle, a continuation callback and a data value directly to the native void
 * poll function, without changes.
 */
package uniffi.kimcore

private object ImClientSimulateCoreRuntimeLagPollVoid : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, data: Long) = 
        UniffiLib.ffi_kimcore_rust_future_poll_void(
            handle,
            callback,
            data,
        )
}
