/*
 * Polls an open-database future, forwarding handle, continuation callback and data value to
 * UniffiLib's void poll call.
 */
package uniffi.cache_db

internal object OpenDatabasePollVoid : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(
        handle: Long,
        continuation: UniffiRustFutureContinuationCallback,
        data: Long,
    ) = UniffiLib.ffi_cache_db_rust_future_poll_void(handle, continuation, data)
}
