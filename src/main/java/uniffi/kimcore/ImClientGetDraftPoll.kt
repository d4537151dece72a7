/*
 * Forwards to the native rust-buffer poll, which later calls continuation with handle so the
 * waiting caller can resume or poll again.
 */
package uniffi.kimcore

// Polls the Rust future behind ImClient.getDraft.
internal object ImClientGetDraftPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(rustFuture: Long, continuation: UniffiRustFutureContinuationCallback, handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(rustFuture, continuation, handle)
    }
}
