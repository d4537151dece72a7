/*
 * Completes a buffer-returning Rust future, returning its RustBuffer and reporting any failure
 * through callStatus.
 */
package uniffi.kimcore

private object ImClientSearchMessage4 {
    operator fun invoke(
        handle: Long,
        callStatus: UniffiRustCallStatus,
    ): RustBuffer.ByValue = UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, callStatus)
}
