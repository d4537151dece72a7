/*
 * Forwards a future handle, continuation callback and Long argument to the native poll call for a
 * Rust future with no return value.
 */
package uniffi.calendarcore

internal object CalendarClientRefreshCalendarList3: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(p0: Long, p1: UniffiRustFutureContinuationCallback, p2: Long) {
        UniffiLib.ffi_calendarcore_rust_future_poll_void(p0, p1, p2)
    }
}
