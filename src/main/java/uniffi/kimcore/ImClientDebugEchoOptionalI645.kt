package uniffi.kimcore

// Callback to free the future
internal object ImClientDebugEchoOptionalI645 : (Long) -> Unit {
    /**
     * Frees with rust_buffer to match the buffer-typed poll and complete.
     */
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle, )
    }
}
