package uniffi.calendarcore

/**
 * Internal helper types used by the generated bindings
 */

internal object FetchSharedCalendarListComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    /**
     * Returns this module's own RustBuffer as is, since the matching Lift reads that type.
     */
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(handle, callStatus)
}
