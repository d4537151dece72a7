/*
 * Polls a buffer-returning native future by forwarding its handle, the continuation callback and
 * the data value to the native buffer poll function.
 */
package uniffi.calendarcore

private object StorageTypePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        data: Long
    ) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_rust_buffer(handle, callback, data)
}
