/*
 * Polls the buffer-returning Rust future for sending in native code, passing along the
 * continuation callback and data.
 */
package uniffi.kimcore

private object ImClientSendMessage3 {
    operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) =
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
}
