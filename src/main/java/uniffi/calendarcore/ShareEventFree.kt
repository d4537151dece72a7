/*
 * Releases a buffer-returning native future by passing its handle to the native free function.
 */
package uniffi.calendarcore

private object ShareEventFree : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_rust_buffer(handle)
}
