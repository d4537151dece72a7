/*
 * Completes the future and returns its raw kimcore buffer, and any error is written to callStatus.
 */
package uniffi.kimcore

internal object ImClientInstanceRef4 : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle,callStatus)
}
