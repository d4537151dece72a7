/*
 * Forwards a future handle and call status to the native void complete function, which yields no
 * value.
 */
package uniffi.cache_kv

internal object NtpKvStoreClearComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_complete_void(handle, status)
}
