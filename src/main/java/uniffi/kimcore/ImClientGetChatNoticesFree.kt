package uniffi.kimcore

// Frees the Rust future behind ImClient.getChatNotices.
internal object ImClientGetChatNoticesFree : (Long) -> Unit {
    override fun invoke(rustFuture: Long) {
        // Call once after completion; do not poll or complete afterwards.
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(rustFuture)
    }
}
