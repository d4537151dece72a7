/*
 * Polls a void Rust future in native code, forwarding the continuation callback and callbackData
 * unchanged.
 */
package uniffi.kimcore

private object ImClientSetChatBoxProps3 {
    operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) =
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
}
