package uniffi.kimcore

// Callback to free the future
internal object ImClientDebugEchoI645 : (Long) -> Unit {
    /**
     * Uses the i64 free call, matching this future's i64 poll and complete.
     */
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_i64(handle, )
    }
}
