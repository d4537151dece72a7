/*
 * Polls the booking-rooms Rust future, which later invokes callback with callbackData to signal
 * that it can progress.
 */
package uniffi.calendarcore

internal object FetchEventBookingRoomsPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) =
        UniffiLib.ffi_calendarcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
}
