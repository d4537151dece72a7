/*
 * Completes a buffer-returning native future, then repackages that buffer's capacity, length and
 * data pointer as the calendar_entity RustBuffer type that UpdateEventLift takes as input.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object UpdateEventComplete : Function2<Long, UniffiRustCallStatus, uniffi.calendar_entity.RustBuffer.ByValue> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        val buffer = UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(handle,continuation)
        // Re-wrap the buffer as the entity module's RustBuffer type
        return uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
