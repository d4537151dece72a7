/*
 * Forwards a poll of a future that yields no value to the native void poll call. The handle, the
 * continuation callback and its data are passed through unchanged.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object DeactivatePoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(
        error_ptr: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuation_data: Long,
    ) {
        UniffiLib.ffi_calendarcore_rust_future_poll_void(error_ptr, continuation, continuation_data)
    }
}
