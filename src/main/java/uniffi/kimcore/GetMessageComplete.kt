/*
 * Completes the kimcore Rust future behind handle, returning its result buffer and writing the
 * call's outcome into callStatus.
 */
package uniffi.kimcore

@Suppress("UNUSED_PARAMETER")
private object GetMessageComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, callStatus)
    }
}
