/*
 * Hands the future handle back to the native library so it can be released.
 */
package uniffi.calendarcore

internal object GetGroupInfoFree : Function1<Long, Unit> {
    override fun invoke(future: Long) {
        uniffi.calendarcore.UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_rust_buffer(future)
    }
}
