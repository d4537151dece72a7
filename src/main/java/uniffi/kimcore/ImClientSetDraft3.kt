/*
 * Polls a void Rust future in native code, handing over the continuation callback with its data.
 */
package uniffi.kimcore

private object ImClientSetDraft3 {
    operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) =
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
}
