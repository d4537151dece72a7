/*
 * Polls the native void future; the native side calls callback with continuationHandle when the
 * future is ready to be polled again or completed.
 */
package uniffi.kimcore

internal object ImClientCancelPreloadPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        continuationHandle: Long,
    ) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(
        handle,
        callback,
        continuationHandle,
    )
}
