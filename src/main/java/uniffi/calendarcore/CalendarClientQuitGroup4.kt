/*
 * Completes a Rust future with no return value; only the status object passed to the native call
 * carries an outcome.
 */
package uniffi.calendarcore

internal object CalendarClientQuitGroup4: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(p0: Long, p1: UniffiRustCallStatus) {
        UniffiLib.ffi_calendarcore_rust_future_complete_void(p0, p1)
    }
}
