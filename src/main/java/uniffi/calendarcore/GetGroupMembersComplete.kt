/*
 * Reads the finished future's buffer result, with any native error recorded in callStatus, and
 * rewraps its capacity, length and data pointer as the calendar_entity buffer type.
 */
package uniffi.calendarcore

internal object GetGroupMembersComplete :
    Function2<Long, UniffiRustCallStatus, uniffi.calendar_entity.RustBuffer.ByValue> {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus): uniffi.calendar_entity.RustBuffer.ByValue {
        val rv = uniffi.calendarcore.UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(future, callStatus)
        return uniffi.calendar_entity.RustBuffer.create(
            rv.capacity.toULong(),
            rv.len.toULong(),
            rv.data,
        )
    }
}
