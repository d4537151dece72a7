/*
 * Polls the native Byte-returning future; the native side calls callback with continuationHandle
 * when the future can be polled again or completed.
 */
package uniffi.kimcore

internal object ImClientCancelSendMessagePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        continuationHandle: Long,
    ) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_i8(
        handle,
        callback,
        continuationHandle,
    )
}
