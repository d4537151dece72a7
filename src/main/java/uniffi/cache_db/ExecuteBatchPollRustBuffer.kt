/*
 * Polls a batch future by passing its handle, continuation callback and data value unchanged to
 * UniffiLib's rust-buffer poll function.
 */
package uniffi.cache_db

// Async support
// Async return type handlers
internal object ExecuteBatchPollRustBuffer : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override operator fun invoke(
        handle: Long,
        continuation: UniffiRustFutureContinuationCallback,
        data: Long,
    ) = UniffiLib.ffi_cache_db_rust_future_poll_rust_buffer(handle, continuation, data)
}
