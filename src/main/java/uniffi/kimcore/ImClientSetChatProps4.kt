/*
 * Completes a void Rust future; any failure is written to callStatus, not returned.
 */
package uniffi.kimcore

private object ImClientSetChatProps4 {
    operator fun invoke(
        handle: Long,
        callStatus: UniffiRustCallStatus,
    ) = UniffiLib.ffi_kimcore_rust_future_complete_void(handle, callStatus)
}
