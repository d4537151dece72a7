/*
 * Completes a void native future, with any error reported through the call status.
 */
package uniffi.cache_kv

internal object NtpKvStorePutBool4 : (Long, UniffiRustCallStatus) -> Unit {
    override operator fun invoke(
        handle: Long,
        uniffiCallStatus: UniffiRustCallStatus
    ) {
        UniffiLib.ffi_cache_kv_rust_future_complete_void(handle, uniffiCallStatus)
    }
}
