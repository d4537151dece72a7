/*
 * Drives a report-send-result future forward natively; the given callback is invoked, along with
 * the callback data, when it can make progress.
 */
package uniffi.kimcore

internal object ReportSendResultPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    /**
     * The caller keeps polling until ready before calling the complete step, and frees the handle
     * afterwards.
     */
    override fun invoke(
            handle: Long,
            callback: UniffiRustFutureContinuationCallback,
            callbackData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
    }
}
