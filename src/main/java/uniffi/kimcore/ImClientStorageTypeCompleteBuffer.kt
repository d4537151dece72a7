/*
 * Passes a future handle and status object to the native buffer complete function and returns the
 * RustBuffer it produces.
 */
package uniffi.kimcore

private object ImClientStorageTypeCompleteBuffer : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue = 
        UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(
            handle,
            status,
        )
}
