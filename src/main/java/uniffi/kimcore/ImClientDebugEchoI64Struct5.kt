package uniffi.kimcore

// Callback to free the future
internal object ImClientDebugEchoI64Struct5 : (Long) -> Unit {
    /**
     * Frees with the rust_buffer variant, matching this future's buffer result.
     */
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle, )
    }
}
