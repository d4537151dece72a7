/*
 * Releases the native void future for the handle after it has been completed.
 */
package uniffi.kimcore

private object ImClientSetChatProps5 {
    operator fun invoke(
        handle: Long,
    ) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
