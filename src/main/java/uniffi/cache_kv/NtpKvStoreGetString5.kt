/*
 * Frees a buffer-returning native future by handle, after its result is taken.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetString5 : (Long) -> Unit {
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(handle)
    }
}
