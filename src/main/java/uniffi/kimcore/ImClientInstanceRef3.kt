/*
 * Polls the buffer-returning native future for the instance reference, passing callback and poll
 * data through.
 */
package uniffi.kimcore

internal object ImClientInstanceRef3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, pollData: Long) = UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle,callback,pollData)
}
