/*
 * Finishes a buffer-returning native future, given its handle and a call status, and hands back
 * the result as a calendar_entity RustBuffer.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CreateEventComplete : Function2<Long, UniffiRustCallStatus, uniffi.calendar_entity.RustBuffer.ByValue> {
    override fun invoke(`ptr`: Long, continuation: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        // The native call yields the calendarcore RustBuffer type, so its capacity and len are
        // converted to ULong and passed with data to create.
        val buffer = UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(ptr, continuation)
        // Re-wrap the result as the calendar_entity buffer type
        return uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
