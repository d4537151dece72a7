/*
 * Passes a future handle to the native rust_buffer free function and returns nothing.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetDoubleFree : (Long) -> Unit {
    override fun invoke(handle: Long) =
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_free_rust_buffer(handle)
}
