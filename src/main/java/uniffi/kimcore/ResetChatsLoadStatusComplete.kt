/*
 * Collects the outcome of a finished reset-chats-load-status future, which has no value, with any
 * native error written to the status.
 */
package uniffi.kimcore

internal object ResetChatsLoadStatusComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(handle, status)
    }
}
