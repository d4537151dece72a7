package uniffi.kimcore

// Frees the Rust future behind ImClient.getFirstPageChatList.
internal object ImClientGetFirstPageChatListFree : (Long) -> Unit {
    override fun invoke(rustFuture: Long) {
        // Call once, after completion; the rustFuture handle is invalid afterwards.
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(rustFuture)
    }
}
