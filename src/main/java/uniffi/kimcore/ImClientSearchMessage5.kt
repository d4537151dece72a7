/*
 * Frees the native buffer-returning future behind the handle, once its result has been completed.
 */
package uniffi.kimcore

private object ImClientSearchMessage5 {
    operator fun invoke(
        handle: Long,
    ) = UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle)
}
