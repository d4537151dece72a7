/*
 * Returns the kimcore buffer as is, and ImClientGetFirstPageChatListLift copies its capacity, len
 * and data into an im_entity buffer to decode the chat list.
 */
package uniffi.kimcore

// Completes the Rust future behind ImClient.getFirstPageChatList.
internal object ImClientGetFirstPageChatListComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(rustFuture: Long, rustCallStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(rustFuture, rustCallStatus)
    }
}
