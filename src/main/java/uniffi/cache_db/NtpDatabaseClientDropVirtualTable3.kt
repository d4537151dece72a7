/*
 * Requests a native poll of a void Rust future, passing along the continuation callback and its
 * continuation value.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDropVirtualTable3: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) {
        UniffiLib.`ffi_cache_db_rust_future_poll_void`(`future`, `callback`, `continuation`)
    }
}
