/*
 * Advances a search-first-message future whose result is a buffer; the continuation callback is
 * invoked with the callback data once it can make progress.
 */
package uniffi.kimcore

internal object SearchFirstMsgPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    /**
     * Must match the buffer-returning complete and free calls used for this same future.
     */
    override fun invoke(
            handle: Long,
            callback: UniffiRustFutureContinuationCallback,
            callbackData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
    }
}
