/*
 * Polls the buffer-returning Rust future by handle, passing a continuation callback and the data
 * it resumes with.
 */
package uniffi.kimcore

internal object FetchRemoteDocChatsPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(p1: Long, p2: UniffiRustFutureContinuationCallback, p3: Long) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_rust_buffer(p1, p2, p3)
}
