/*
 * Completes a RustBuffer-yielding Rust future natively, returning the buffer and setting the call
 * status for the caller to check.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDatabasePath4: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, uniffiCallStatus: UniffiRustCallStatus) : RustBuffer.ByValue {
        return UniffiLib.`ffi_cache_db_rust_future_complete_rust_buffer`(`future`, uniffiCallStatus)
    }
}
