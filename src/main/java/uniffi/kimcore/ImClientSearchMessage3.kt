/*
 * Polls a buffer-returning Rust future in native code, passing along the continuation callback and
 * its data.
 */
package uniffi.kimcore

private object ImClientSearchMessage3 {
    operator fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) =
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
}
