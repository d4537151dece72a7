/*
 * Hands the future, continuation and handle to the native rust-buffer poll, which calls
 * continuation back with handle so the awaiting caller can resume.
 */
package uniffi.kimcore

// Polls the Rust future behind ImClient.getChatNotices.
internal object ImClientGetChatNoticesPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(rustFuture: Long, continuation: UniffiRustFutureContinuationCallback, handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(rustFuture, continuation, handle)
    }
}
