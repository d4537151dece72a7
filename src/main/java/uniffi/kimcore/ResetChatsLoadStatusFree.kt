/*
 * Releases the native future behind a reset-chats-load-status call once it has completed.
 */
package uniffi.kimcore

internal object ResetChatsLoadStatusFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_void(handle)
    }
}
