package uniffi.cache_kv

/**
 * Passes a void future handle to the native free function.
 */
internal object NtpKvStoreRemoveFree : (Long) -> Unit {
    override fun invoke(pointer: Long) {
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_free_void(pointer)
    }
}
