/*
 * Polls the void Rust future for the foreground transition, passing continuationData back through
 * the continuation callback to resume.
 */
package uniffi.kimcore

internal object ImClientOnAppForeground3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
}
