/*
 * Completes a Rust future with no return value, leaving any outcome in the status object passed to
 * the native call.
 */
package uniffi.calendarcore

internal object CalendarClientRefreshCalendarList4: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(p0: Long, p1: UniffiRustCallStatus) {
        UniffiLib.ffi_calendarcore_rust_future_complete_void(p0, p1)
    }
}
