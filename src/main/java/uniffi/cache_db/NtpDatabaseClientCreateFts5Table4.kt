/*
 * Finishes a void Rust future natively and writes success or failure into the supplied call
 * status.
 */
package uniffi.cache_db

internal object NtpDatabaseClientCreateFts5Table4: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`future`: Long, uniffiCallStatus: UniffiRustCallStatus) {
        UniffiLib.`ffi_cache_db_rust_future_complete_void`(`future`, uniffiCallStatus)
    }
}
