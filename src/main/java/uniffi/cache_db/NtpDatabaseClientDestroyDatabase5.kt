/*
 * Drops the void Rust future handle inside the native library.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDestroyDatabase5: (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_free_void`(`future`)
    }
}
