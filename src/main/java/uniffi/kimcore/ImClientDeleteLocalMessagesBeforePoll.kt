/*
 * Polls a void native future, sending its handle together with the continuation callback and data
 * word the library calls back through.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMessagesBeforePoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
    }
}
