package uniffi.calendarcore

/**
 * Polls the Rust future identified by the handle, passing the continuation callback and its data.
 */

internal object FetchMeetingRecordFilesPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        data: Long
    ) {
        // The callback receives data back unchanged when the future is ready to be polled again.
        UniffiLib.ffi_calendarcore_rust_future_poll_rust_buffer(handle, callback, data)
    }
}
