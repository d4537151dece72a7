/*
 * Completes a RustBuffer native future by handle and returns a calendar_entity RustBuffer built
 * from its fields.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

/**
 * The future's capacity and len are widened to ULong, as create expects, and the same data pointer
 * is passed to create, so the result has the buffer type that the calendar_entity converter takes.
 */
internal object CalendarClientJoinEvent4: Function2<Long, UniffiRustCallStatus, uniffi.calendar_entity.RustBuffer.ByValue> {
    // Re-wraps the calendarcore buffer as a calendar_entity buffer
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(handle, continuation).let { buffer ->
        uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
