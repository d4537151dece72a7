/*
 * Polls a void Rust future in native code, forwarding the continuation callback and callbackData
 * to the native function.
 */
package uniffi.kimcore

private object ImClientSetMemberMute3 {
    operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) =
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
}
