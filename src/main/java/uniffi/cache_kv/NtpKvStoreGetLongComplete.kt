/*
 * Forwards a future handle and call status to the native rust_buffer complete function and returns
 * the RustBuffer it gives back.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetLongComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_complete_rust_buffer(handle, status)
}
