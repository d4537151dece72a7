/*
 * Polls a search future by forwarding its handle, continuation callback and data value to
 * UniffiLib's rust-buffer poll call.
 */
package uniffi.cache_db

internal object Fts5SearchPollRustBuffer : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(
        handle: Long,
        continuation: UniffiRustFutureContinuationCallback,
        data: Long,
    ) = UniffiLib.ffi_cache_db_rust_future_poll_rust_buffer(handle, continuation, data)
}
