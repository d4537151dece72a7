/*
 * Drives a void native future by calling the library's poll function with its handle, continuation
 * callback and callback data word.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMsgPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
    }
}
