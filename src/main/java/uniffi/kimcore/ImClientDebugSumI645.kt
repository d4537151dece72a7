package uniffi.kimcore

// Callback to free the future
internal object ImClientDebugSumI645 : (Long) -> Unit {
    /**
     * Frees with the i64 variant, matching this future's poll and complete calls.
     */
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_i64(handle, )
    }
}
