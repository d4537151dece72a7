/*
 * Asks the native side to advance a report-send-progress future; the continuation callback is
 * invoked with the callback data once the future can make progress.
 */
package uniffi.kimcore

internal object ReportSendProgressPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    /**
     * Polling is repeated until the callback reports readiness, and only then is the matching
     * complete step called.
     */
    override fun invoke(
            handle: Long,
            callback: UniffiRustFutureContinuationCallback,
            callbackData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
    }
}
