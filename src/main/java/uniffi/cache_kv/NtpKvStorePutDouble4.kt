/*
 * Completes a void native future; any error is written into the given call status.
 */
package uniffi.cache_kv

internal object NtpKvStorePutDouble4 : (Long, UniffiRustCallStatus) -> Unit {
    override operator fun invoke(
        handle: Long,
        uniffiCallStatus: UniffiRustCallStatus
    ) {
        UniffiLib.ffi_cache_kv_rust_future_complete_void(handle, uniffiCallStatus)
    }
}
