/*
 * Returns the kimcore buffer unchanged, with errors recorded in rustCallStatus, and
 * ImClientGetChatsInfoLift copies its fields into an im_entity buffer before decoding.
 */
package uniffi.kimcore

// Completes the Rust future behind ImClient.getChatsInfo.
internal object ImClientGetChatsInfoComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(rustFuture: Long, rustCallStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(rustFuture, rustCallStatus)
    }
}
