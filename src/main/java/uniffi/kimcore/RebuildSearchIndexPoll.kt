/*
 * Polls the void Rust future by handle, and native code later invokes the callback with the
 * continuation value.
 */
package uniffi.kimcore

internal object RebuildSearchIndexPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(handle, callback, continuation)
    }
}
