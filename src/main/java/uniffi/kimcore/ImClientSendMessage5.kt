/*
 * Releases the native buffer-returning future for the handle after its result is taken.
 */
package uniffi.kimcore

private object ImClientSendMessage5 {
    operator fun invoke(
        handle: Long,
    ) = UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle)
}
