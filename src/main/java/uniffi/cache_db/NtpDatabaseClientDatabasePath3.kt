/*
 * Polls a Rust future that yields a RustBuffer, passing the callback and continuation value to the
 * native library.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDatabasePath3: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_poll_rust_buffer`(`future`, `callback`, `continuation`)
    }
}
