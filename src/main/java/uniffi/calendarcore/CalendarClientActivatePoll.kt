/*
 * Polls the void Rust future for this handle, passing the continuation callback and its data so
 * waiting can resume.
 */
package uniffi.calendarcore

internal object CalendarClientActivatePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        handle: Long, callback: UniffiRustFutureContinuationCallback, 
                callbackData: Long) {
        UniffiLib.ffi_calendarcore_rust_future_poll_void( handle, callback, callbackData )
    }
}
