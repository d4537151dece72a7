/*
 * Forwards a future handle, a continuation callback and a data value, unchanged, to the native
 * rust_buffer poll function.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetBoolPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, data: Long) =
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_poll_rust_buffer(handle, callback, data)
}
