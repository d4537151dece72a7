/*
 * Releases the native buffer-returning future behind the handle once it has completed.
 */
package uniffi.kimcore

internal object ImClientBatchGetChatBoxInfoFree : (Long) -> Unit {
    override fun invoke(handle: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_rust_buffer(handle)
}
