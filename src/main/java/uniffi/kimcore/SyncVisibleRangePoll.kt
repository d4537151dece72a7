/*
 * Polls the native void-returning future by handle and forwards the continuation callback and Long
 * poll argument unchanged.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object SyncVisibleRangePoll : kotlin.Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `pollResult`: Long) {
        UniffiLib.`ffi_kimcore_rust_future_poll_void`(`handle`, `callback`, `pollResult`)
    }
}
