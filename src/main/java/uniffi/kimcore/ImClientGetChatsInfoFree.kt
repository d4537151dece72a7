package uniffi.kimcore

// Frees the Rust future behind ImClient.getChatsInfo.
internal object ImClientGetChatsInfoFree : (Long) -> Unit {
    override fun invoke(rustFuture: Long) {
        // Must follow completion; the rustFuture handle is dead after this call.
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(rustFuture)
    }
}
