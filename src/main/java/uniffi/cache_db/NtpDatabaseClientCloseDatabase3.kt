/*
 * Forwards a poll of this void Rust future handle to the native library, passing the callback and
 * continuation value along.
 */
package uniffi.cache_db

internal object NtpDatabaseClientCloseDatabase3: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_poll_void`(`future`, `callback`, `continuation`)
    }
}
