/*
 * Passes the future, continuation and handle to the native rust-buffer poll, the same entry the
 * other poll objects here use for buffer results.
 */
package uniffi.kimcore

// Polls the Rust future behind ImClient.getConnectStatus.
internal object ImClientGetConnectStatusPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(rustFuture: Long, continuation: UniffiRustFutureContinuationCallback, handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(rustFuture, continuation, handle)
    }
}
