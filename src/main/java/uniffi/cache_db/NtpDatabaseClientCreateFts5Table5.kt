/*
 * Releases the void Rust future handle in the native library.
 */
package uniffi.cache_db

internal object NtpDatabaseClientCreateFts5Table5: (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_free_void`(`future`)
    }
}
