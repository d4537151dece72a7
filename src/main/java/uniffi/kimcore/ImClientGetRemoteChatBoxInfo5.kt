/*
 * Frees the native chat-box-info future once its result has been taken.
 */
package uniffi.kimcore

internal object ImClientGetRemoteChatBoxInfo5 : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle)
}
