/*
 * Polls the buffer-returning Rust future for this handle, handing over the continuation callback
 * and its data value.
 */
package uniffi.calendarcore

internal object CalendarClientAddGroupMembersPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        handle: Long, callback: UniffiRustFutureContinuationCallback, 
                callbackData: Long) {
        UniffiLib.ffi_calendarcore_rust_future_poll_rust_buffer( handle, callback, callbackData )
    }
}
