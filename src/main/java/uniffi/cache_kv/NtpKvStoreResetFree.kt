package uniffi.cache_kv

/**
 * Releases a void future handle through the native free function.
 */
internal object NtpKvStoreResetFree : (Long) -> Unit {
    override fun invoke(pointer: Long) {
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_free_void(pointer)
    }
}
