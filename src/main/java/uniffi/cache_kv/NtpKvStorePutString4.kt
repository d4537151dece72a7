/*
 * Completes a void native future, with any failure recorded in the call status.
 */
package uniffi.cache_kv

internal object NtpKvStorePutString4 : (Long, UniffiRustCallStatus) -> Unit {
    override operator fun invoke(
        handle: Long,
        uniffiCallStatus: UniffiRustCallStatus
    ) {
        UniffiLib.ffi_cache_kv_rust_future_complete_void(handle, uniffiCallStatus)
    }
}
