/*
 * Polls the native future through the i8 variant, since its result is a single byte.
 */
package uniffi.kimcore

internal object ImClientHasMoreChats3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, pollData: Long) = UniffiLib.ffi_kimcore_rust_future_poll_i8(handle,callback,pollData)
}
