/*
 * Advances a search-chat future whose result is a buffer; the continuation callback is invoked
 * with the callback data once the future can make progress.
 */
package uniffi.kimcore

internal object SearchChatPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    /**
     * This uses the buffer-returning poll, matching the buffer complete and free calls for the
     * same future.
     */
    override fun invoke(
            handle: Long,
            callback: UniffiRustFutureContinuationCallback,
            callbackData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
    }
}
