/*
 * Advances a resend-message future in native code; the continuation callback is invoked with the
 * callback data once the future can make progress.
 */
package uniffi.kimcore

internal object ResendMessagePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    /**
     * Called repeatedly until the future is ready; completion and freeing come after it.
     */
    override fun invoke(
            handle: Long,
            callback: UniffiRustFutureContinuationCallback,
            callbackData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
    }
}
