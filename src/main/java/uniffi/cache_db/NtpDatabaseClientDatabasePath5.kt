/*
 * Frees a native Rust future whose result type is RustBuffer.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDatabasePath5: (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_free_rust_buffer`(`future`)
    }
}
