/*
 * Releases a no-result native future by passing its handle to the native free function.
 */
package uniffi.calendarcore

private object SetAttentionFree : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_void(handle)
}
