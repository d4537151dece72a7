/*
 * Passes a finished future's handle to the native free call for buffer-returning futures.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetLong5 : (Long) -> Unit {
    override operator fun invoke(handle: Long) {
        UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(handle)
    }
}
