/*
 * Completes a void Rust future; no result is returned, so any error is reported only through
 * callStatus.
 */
package uniffi.kimcore

private object ImClientSetChatBoxProps4 {
    operator fun invoke(
        handle: Long,
        callStatus: UniffiRustCallStatus,
    ) = UniffiLib.ffi_kimcore_rust_future_complete_void(handle, callStatus)
}
