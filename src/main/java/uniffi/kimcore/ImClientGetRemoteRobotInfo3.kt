/*
 * Polls the native robot-info future, passing the continuation callback and poll data through
 * unchanged.
 */
package uniffi.kimcore

internal object ImClientGetRemoteRobotInfo3 : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, pollData: Long) = UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle,callback,pollData)
}
