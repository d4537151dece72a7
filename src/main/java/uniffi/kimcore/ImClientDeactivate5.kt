package uniffi.kimcore

// Callback to free the future
internal object ImClientDeactivate5 : (Long) -> Unit {
    /**
     * Frees with the void variant, matching this future's poll and complete.
     */
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_void(handle, )
    }
}
