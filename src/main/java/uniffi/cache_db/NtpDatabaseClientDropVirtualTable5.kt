/*
 * Frees the native void Rust future referenced by the handle.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDropVirtualTable5: (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_free_void`(`future`)
    }
}
