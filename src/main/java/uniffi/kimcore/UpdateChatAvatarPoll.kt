/*
 * Polls the native buffer-returning future by handle and passes the continuation callback and the
 * Long poll argument through unchanged.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object UpdateChatAvatarPoll : kotlin.Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `pollResult`: Long) {
        UniffiLib.`ffi_kimcore_rust_future_poll_rust_buffer`(`handle`, `callback`, `pollResult`)
    }
}
