/*
 * Completes a void native future, reporting any error through the call status.
 */
package uniffi.cache_kv

internal object NtpKvStorePutInt4 : (Long, UniffiRustCallStatus) -> Unit {
    override operator fun invoke(
        handle: Long,
        uniffiCallStatus: UniffiRustCallStatus
    ) {
        UniffiLib.ffi_cache_kv_rust_future_complete_void(handle, uniffiCallStatus)
    }
}
