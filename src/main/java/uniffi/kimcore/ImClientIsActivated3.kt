/*
 * Polls a byte-returning Rust future; the continuation callback gets continuationData back so the
 * waiting caller can be resumed.
 */
package uniffi.kimcore

internal object ImClientIsActivated3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_i8(future, continuation, continuationData)
}
