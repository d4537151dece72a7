/*
 * Finishes a buffer-returning native future and returns the calendarcore RustBuffer as it comes
 * back, with no re-wrap into the calendar_entity buffer type.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CurrentIdentityPropsComplete : Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(`ptr`: Long, continuation: UniffiRustCallStatus): RustBuffer.ByValue = UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(
        ptr, continuation
    )
}
