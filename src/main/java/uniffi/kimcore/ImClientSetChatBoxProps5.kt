/*
 * Frees the native void future for this handle once it has been completed.
 */
package uniffi.kimcore

private object ImClientSetChatBoxProps5 {
    operator fun invoke(
        handle: Long,
    ) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
