/*
 * Hands back the raw kimcore buffer, and ImClientGetDraftLift then rewraps it for im_entity and
 * decodes it as an optional draft.
 */
package uniffi.kimcore

// Completes the Rust future behind ImClient.getDraft.
internal object ImClientGetDraftComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(rustFuture: Long, rustCallStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(rustFuture, rustCallStatus)
    }
}
