/*
 * Forwards a poll of a buffer-returning future to the native library. The handle, the continuation
 * callback and its data are passed through unchanged, and nothing is returned.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CreateGroupPoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(
        error_ptr: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuation_data: Long,
    ) {
        UniffiLib.ffi_calendarcore_rust_future_poll_rust_buffer(error_ptr, continuation, continuation_data)
    }
}
