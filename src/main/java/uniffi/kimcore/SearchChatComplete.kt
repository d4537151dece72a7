/*
 * Takes the finished search-chat future's result as a raw native buffer, with any native error
 * recorded in the status.
 */
package uniffi.kimcore

internal object SearchChatComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    /**
     * The buffer is still encoded here; the search-chat result step decodes it into chats.
     */
    override fun invoke(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, status)
    }
}
