/*
 * Finishes the void Rust future for this handle, recording any error in the status.
 */
package uniffi.calendarcore

internal object CalendarClientCancelJoinHomeComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(
        handle: Long, status: UniffiRustCallStatus) {
        UniffiLib.ffi_calendarcore_rust_future_complete_void( handle, status )
    }
}
