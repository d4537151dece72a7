/*
 * Finishes a no-result native future by passing its handle and a call status to the native
 * complete function.
 */
package uniffi.calendarcore

private object SetAttentionComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_void(handle, status)
}
