/*
 * Polls a void Rust future in native code, passing the continuation callback and its data straight
 * through.
 */
package uniffi.kimcore

private object ImClientSetChatProps3 {
    operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) =
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
}
