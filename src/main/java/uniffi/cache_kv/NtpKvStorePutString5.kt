/*
 * Frees a void native future by handle after completion.
 */
package uniffi.cache_kv

internal object NtpKvStorePutString5 : (Long) -> Unit {
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_cache_kv_rust_future_free_void(handle)
    }
}
