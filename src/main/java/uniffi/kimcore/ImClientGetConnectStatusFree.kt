package uniffi.kimcore

// Frees the Rust future behind ImClient.getConnectStatus.
internal object ImClientGetConnectStatusFree : (Long) -> Unit {
    override fun invoke(rustFuture: Long) {
        // Release only after completion; using rustFuture afterwards is not valid.
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(rustFuture)
    }
}
