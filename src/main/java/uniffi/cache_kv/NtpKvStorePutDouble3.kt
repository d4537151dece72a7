/*
 * Polls a void native future by handle, handing over the continuation callback and its data
 * unchanged.
 */
package uniffi.cache_kv

internal object NtpKvStorePutDouble3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long
    ) {
        UniffiLib.ffi_cache_kv_rust_future_poll_void(handle, callback, callbackData)
    }
}
