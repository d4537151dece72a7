/*
 * Asks the native library to poll a void Rust future handle, handing over the callback and
 * continuation value.
 */
package uniffi.cache_db

internal object NtpDatabaseClientCreateFts5Table3: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_poll_void`(`future`, `callback`, `continuation`)
    }
}
