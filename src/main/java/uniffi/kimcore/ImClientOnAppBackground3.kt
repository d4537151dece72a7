/*
 * Polls a Rust future that yields no value, handing continuationData back to the callback so the
 * waiter can resume.
 */
package uniffi.kimcore

internal object ImClientOnAppBackground3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
}
