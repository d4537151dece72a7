/*
 * Completes this void Rust future in the native library, recording its outcome in the given call
 * status.
 */
package uniffi.cache_db

internal object NtpDatabaseClientCloseDatabase4: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`future`: Long, uniffiCallStatus: UniffiRustCallStatus) {
        UniffiLib.`ffi_cache_db_rust_future_complete_void`(`future`, uniffiCallStatus)
    }
}
