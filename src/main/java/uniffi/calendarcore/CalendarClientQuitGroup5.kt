/*
 * Frees a Rust future with no return value by its handle.
 */
package uniffi.calendarcore

internal object CalendarClientQuitGroup5: Function1<Long, Unit> {
    override fun invoke(p0: Long) {
        UniffiLib.ffi_calendarcore_rust_future_free_void(p0)
    }
}
