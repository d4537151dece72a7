package uniffi.calendarcore

/**
 * Internal helper types used by the generated bindings
 */

internal object FetchTimezonesComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    /**
     * Returns this module's own RustBuffer without rewrapping it in the calendar_entity type.
     */
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLib.ffi_calendarcore_rust_future_complete_rust_buffer(handle, callStatus)
}
