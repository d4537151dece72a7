/*
 * Frees a buffer-yielding Rust future by its handle once its result is taken.
 */
package uniffi.calendarcore

internal object CalendarClientQueryEventsByTimeRange5: Function1<Long, Unit> {
    override fun invoke(p0: Long) {
        UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(p0)
    }
}
