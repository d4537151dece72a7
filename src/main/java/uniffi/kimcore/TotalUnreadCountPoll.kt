/*
 * Polls the native i64-returning future by handle and forwards the callback and the Long poll
 * argument unchanged.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object TotalUnreadCountPoll : kotlin.Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `pollResult`: Long) {
        UniffiLib.`ffi_kimcore_rust_future_poll_i64`(`handle`, `callback`, `pollResult`)
    }
}
