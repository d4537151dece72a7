/*
 * Asks the library to poll a void native future, giving it the handle, a continuation callback and
 * the data word for that callback.
 */
package uniffi.kimcore

internal object ImClientDeregisterAssumerPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(future, continuation, continuationData)
    }
}
