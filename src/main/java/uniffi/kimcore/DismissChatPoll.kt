/*
 * Polls the void Rust future by handle, passing a continuation callback and its data.
 */
package uniffi.kimcore

internal object DismissChatPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(p1: Long, p2: UniffiRustFutureContinuationCallback, p3: Long) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(p1, p2, p3)
}
