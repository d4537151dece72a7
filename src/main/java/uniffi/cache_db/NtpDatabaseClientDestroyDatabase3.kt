/*
 * Forwards a poll of this void Rust future handle to the native library, with its callback and
 * continuation value.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDestroyDatabase3: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_poll_void`(`future`, `callback`, `continuation`)
    }
}
