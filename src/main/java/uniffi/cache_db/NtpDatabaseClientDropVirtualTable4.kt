/*
 * Completes this void Rust future natively, leaving its success or error in the call status.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDropVirtualTable4: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`future`: Long, uniffiCallStatus: UniffiRustCallStatus) {
        UniffiLib.`ffi_cache_db_rust_future_complete_void`(`future`, uniffiCallStatus)
    }
}
