/*
 * Polls a buffer-returning native future by its handle, passing the continuation callback and its
 * data on unchanged.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetString3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long
    ) {
        UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(handle, callback, callbackData)
    }
}
