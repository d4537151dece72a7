/*
 * Polls the native void-returning future by handle and passes the continuation callback and the
 * Long poll argument through unchanged.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object SwitchTeamspaceBoxPoll : kotlin.Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `pollResult`: Long) {
        UniffiLib.`ffi_kimcore_rust_future_poll_void`(`handle`, `callback`, `pollResult`)
    }
}
