package uniffi.kimcore

// Callback to free the future
internal object ImClientCurrentIdentityProps5 : (Long) -> Unit {
    /**
     * Frees with the rust_buffer variant, matching the buffer result lifted next.
     */
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle, )
    }
}
