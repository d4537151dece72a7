/*
 * Completes a void Rust future; success or failure is reported only via callStatus.
 */
package uniffi.kimcore

private object ImClientSetDraft4 {
    operator fun invoke(
        handle: Long,
        callStatus: UniffiRustCallStatus,
    ) = UniffiLib.ffi_kimcore_rust_future_complete_void(handle, callStatus)
}
