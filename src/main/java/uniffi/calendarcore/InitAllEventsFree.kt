/*
 * Releases a finished void native future through its handle.
 */
package uniffi.calendarcore

internal object InitAllEventsFree : Function1<Long, Unit> {
    override fun invoke(future: Long) {
        uniffi.calendarcore.UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_void(future)
    }
}
