/*
 * Polls the byte-returning Rust future for loading more chats, passing continuationData through to
 * the continuation callback.
 */
package uniffi.kimcore

internal object ImClientLoadMoreChats3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_i8(future, continuation, continuationData)
}
