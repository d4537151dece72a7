/*
 * Completes a void Rust future; with no return value, errors appear only in callStatus.
 */
package uniffi.kimcore

private object ImClientSetMemberMute4 {
    operator fun invoke(
        handle: Long,
        callStatus: UniffiRustCallStatus,
    ) = UniffiLib.ffi_kimcore_rust_future_complete_void(handle, callStatus)
}
