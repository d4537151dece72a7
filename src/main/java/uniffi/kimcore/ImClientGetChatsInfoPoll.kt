/*
 * Uses the same native rust-buffer poll as the other calls here, and the native side calls
 * continuation with handle to wake the awaiting caller.
 */
package uniffi.kimcore

// Polls the Rust future behind ImClient.getChatsInfo.
internal object ImClientGetChatsInfoPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(rustFuture: Long, continuation: UniffiRustFutureContinuationCallback, handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(rustFuture, continuation, handle)
    }
}
