/*
 * Polls the native RustBuffer future, and native code calls the continuation with
 * continuationHandle when polling can go on or the result is ready.
 */
package uniffi.kimcore

internal object CurrentIdentityPropsPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustFutureContinuationCallback,
        continuationHandle: Long,
    ) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_rust_buffer(future, continuation, continuationHandle)
    }
}
