/*
 * Releases a native Rust future that produces a RustBuffer.
 */
package uniffi.cache_db

internal object NtpDatabaseClientExecute5: (Long) -> Unit {
    override fun invoke(`future`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_free_rust_buffer`(`future`)
    }
}
