package uniffi.kimcore

// Frees the Rust future behind ImClient.getDraft.
internal object ImClientGetDraftFree : (Long) -> Unit {
    override fun invoke(rustFuture: Long) {
        // Called once per future after complete; the handle is then invalid.
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(rustFuture)
    }
}
