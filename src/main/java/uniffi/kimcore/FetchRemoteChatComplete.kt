/*
 * Completes the buffer-returning Rust future, returning its RustBuffer and recording any error in
 * the status.
 */
package uniffi.kimcore

internal object FetchRemoteChatComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(p1: Long, p2: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(p1, p2)
}
