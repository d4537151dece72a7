/*
 * Completes the delete-members future and reads the core RustBuffer, with errors going into
 * status, then rebuilds it as a calendar_entity buffer from the same capacity, length and data
 * pointer so the entity converter accepts it.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientDeleteMembers4: Function2<Long, UniffiRustCallStatus, uniffi.calendar_entity.RustBuffer.ByValue> {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        val buffer = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(handle, status)
        // Re-wrap the core buffer as a calendar_entity buffer
        return uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
