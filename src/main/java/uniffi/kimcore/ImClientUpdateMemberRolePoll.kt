/*
 * Forwards a future handle, continuation callback and callback data value to the native
 * void-future poll.
 */
package uniffi.kimcore

internal object ImClientUpdateMemberRolePoll: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) = 
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
}
