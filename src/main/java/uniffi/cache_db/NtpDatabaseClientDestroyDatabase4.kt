/*
 * Completes a void Rust future through the native library and fills in the given call status.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDestroyDatabase4: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`future`: Long, uniffiCallStatus: UniffiRustCallStatus) {
        UniffiLib.`ffi_cache_db_rust_future_complete_void`(`future`, uniffiCallStatus)
    }
}
