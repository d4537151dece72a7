/*
 * Polls a buffer-returning Rust future; its result is later read by ImClientMessageQuickReply4,
 * which re-wraps the buffer for im_entity.
 */
package uniffi.kimcore

internal object ImClientMessageQuickReply3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustFutureContinuationCallback, continuationData: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_rust_buffer(future, continuation, continuationData)
}
