/*
 * Frees a buffer-yielding Rust future by its handle, after its result has been completed.
 */
package uniffi.calendarcore

internal object CalendarClientPreloadAccessConfig5: Function1<Long, Unit> {
    override fun invoke(p0: Long) {
        UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(p0)
    }
}
