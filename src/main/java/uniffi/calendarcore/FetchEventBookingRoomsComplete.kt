/*
 * Takes the booking-rooms result buffer from the finished Rust future, with any error written to
 * callStatus.
 */
package uniffi.calendarcore

internal object FetchEventBookingRoomsComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus) =
        UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(handle, callStatus)
}
