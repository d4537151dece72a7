/*
 * Releases the native future behind a search-chat call once its buffer has been taken.
 */
package uniffi.kimcore

internal object SearchChatFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle)
    }
}
