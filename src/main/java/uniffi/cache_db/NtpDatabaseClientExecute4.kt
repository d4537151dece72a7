/*
 * Completes a RustBuffer-yielding Rust future natively, returning the raw buffer and reporting any
 * failure through the call status.
 */
package uniffi.cache_db

internal object NtpDatabaseClientExecute4: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, uniffiCallStatus: UniffiRustCallStatus) : RustBuffer.ByValue {
        return UniffiLib.`ffi_cache_db_rust_future_complete_rust_buffer`(`future`, uniffiCallStatus)
    }
}
