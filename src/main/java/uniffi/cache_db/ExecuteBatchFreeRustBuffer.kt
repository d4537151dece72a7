/*
 * Passes a batch future handle to UniffiLib's rust-buffer free call.
 */
package uniffi.cache_db

internal object ExecuteBatchFreeRustBuffer : (Long) -> Unit {
    override operator fun invoke(handle: Long) = UniffiLib.ffi_cache_db_rust_future_free_rust_buffer(handle)
}
