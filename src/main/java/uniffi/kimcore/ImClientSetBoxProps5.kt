/*
 * Releases the native void future behind the handle once completion has run.
 */
package uniffi.kimcore

private object ImClientSetBoxProps5 {
    operator fun invoke(
        handle: Long,
    ) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
