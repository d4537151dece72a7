/*
 * Passes a future handle to the native i8 free function and returns nothing.
 */
package uniffi.cache_kv

internal object NtpKvStoreContainsKeyFree : (Long) -> Unit {
    override fun invoke(handle: Long) =
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_free_i8(handle)
}
