/*
 * Releases a void native future by handle once it has completed.
 */
package uniffi.cache_kv

internal object NtpKvStorePutLong5 : (Long) -> Unit {
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_cache_kv_rust_future_free_void(handle)
    }
}
