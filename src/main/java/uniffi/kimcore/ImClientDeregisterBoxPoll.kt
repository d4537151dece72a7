/*
 * Polls a void native future through the library, forwarding its handle, the continuation callback
 * and the callback's data word unchanged.
 */
package uniffi.kimcore

internal object ImClientDeregisterBoxPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
    }
}
