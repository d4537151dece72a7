/*
 * Forwards the handle, continuation callback and data value unchanged to the native buffer poll
 * function, not the void one.
 */
package uniffi.kimcore

private object ImClientStorageTypePollBuffer : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, data: Long) = 
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(
            handle,
            callback,
            data,
        )
}
