/*
 * Completes a buffer-returning future by handle; errors go into the call status, and the raw
 * buffer is returned for lifting.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetString4 : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override operator fun invoke(
        handle: Long,
        uniffiCallStatus: UniffiRustCallStatus
    ): RustBuffer.ByValue {
        return UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(handle, uniffiCallStatus)
    }
}
