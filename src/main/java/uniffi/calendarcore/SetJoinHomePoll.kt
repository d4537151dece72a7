/*
 * Polls a no-result native future by forwarding its handle, the continuation callback and the data
 * value to the native poll function.
 */
package uniffi.calendarcore

private object SetJoinHomePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        data: Long
    ) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_void(handle, callback, data)
}
