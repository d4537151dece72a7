/*
 * Polls the native void future, and native code calls the continuation with continuationHandle
 * when polling can go on or the result is ready.
 */
package uniffi.kimcore

internal object ClearLocalMsgsPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationHandle: Long,
    ) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(future, continuation, continuationHandle)
    }
}
