/*
 * Releases a finished buffer-returning native future by handing its handle to the library.
 */
package uniffi.calendarcore

internal object FetchTimezonesFreeBuffer : Function1<Long, Unit> {
    override fun invoke(future: Long) {
        uniffi.calendarcore.UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_rust_buffer(future)
    }
}
