/*
 * Finishes a buffer-returning native future and returns this package's own RustBuffer unchanged,
 * without re-wrapping it.
 */
package uniffi.calendarcore

private object StorageTypeComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(handle, status)
}
