/*
 * Releases the local-chat future by passing its handle to the native buffer-future free call.
 */
package uniffi.kimcore

internal object ImClientGetChatLocalFree: (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(future)
    }
}
