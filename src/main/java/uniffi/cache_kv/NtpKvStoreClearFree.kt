/*
 * Passes a future handle to the native void free function and returns nothing.
 */
package uniffi.cache_kv

internal object NtpKvStoreClearFree : (Long) -> Unit {
    override fun invoke(handle: Long) =
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_free_void(handle)
}
