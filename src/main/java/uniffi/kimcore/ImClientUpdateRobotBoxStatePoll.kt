/*
 * Forwards a future handle, a continuation callback and a callback data value to the void-future
 * poll.
 */
package uniffi.kimcore

internal object ImClientUpdateRobotBoxStatePoll: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) = 
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
}
