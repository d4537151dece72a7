/*
 * Polls a reset-chats-load-status future natively; the continuation callback is invoked with the
 * callback data when it can make progress.
 */
package uniffi.kimcore

internal object ResetChatsLoadStatusPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    /**
     * The caller repeats this until the future is ready, then calls the complete step, then frees
     * the handle.
     */
    override fun invoke(
            handle: Long,
            callback: UniffiRustFutureContinuationCallback,
            callbackData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
    }
}
