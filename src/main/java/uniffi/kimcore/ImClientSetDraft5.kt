/*
 * Frees the native void future behind the handle once the future has been completed.
 */
package uniffi.kimcore

private object ImClientSetDraft5 {
    operator fun invoke(
        handle: Long,
    ) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
