/*
 * Forwards a future handle and call status to the native i8 complete function and returns its
 * Byte.
 */
package uniffi.cache_kv

internal object NtpKvStoreContainsKeyComplete : (Long, UniffiRustCallStatus) -> Byte {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_complete_i8(handle, status)
}
