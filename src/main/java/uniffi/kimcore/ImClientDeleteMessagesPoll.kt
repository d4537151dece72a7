/*
 * Polls a void native future by forwarding its handle, the continuation callback and that
 * callback's data word to the library.
 */
package uniffi.kimcore

internal object ImClientDeleteMessagesPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
    }
}
