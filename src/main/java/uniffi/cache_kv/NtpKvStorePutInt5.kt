/*
 * Frees a void native future by its handle once completed.
 */
package uniffi.cache_kv

internal object NtpKvStorePutInt5 : (Long) -> Unit {
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_cache_kv_rust_future_free_void(handle)
    }
}
