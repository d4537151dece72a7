/*
 * Forwards a void native future's handle, continuation callback and data word to the library's
 * poll function to move it forward.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMessagePoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
    }
}
