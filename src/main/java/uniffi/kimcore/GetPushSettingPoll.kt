/*
 * Polls the kimcore future behind handle, passing callback and callbackData through so the native
 * side can signal progress.
 */
package uniffi.kimcore

@Suppress("UNUSED_PARAMETER")
private object GetPushSettingPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
    }
}
