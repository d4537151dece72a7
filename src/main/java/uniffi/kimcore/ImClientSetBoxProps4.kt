/*
 * Completes a void Rust future; with no value returned, failures show only in callStatus.
 */
package uniffi.kimcore

private object ImClientSetBoxProps4 {
    operator fun invoke(
        handle: Long,
        callStatus: UniffiRustCallStatus,
    ) = UniffiLib.ffi_kimcore_rust_future_complete_void(handle, callStatus)
}
