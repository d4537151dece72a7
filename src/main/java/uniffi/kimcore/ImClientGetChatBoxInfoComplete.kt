/*
 * Forwards the chat-box-info future handle and call status to the native buffer completer and
 * returns its result buffer.
 */
package uniffi.kimcore

internal object ImClientGetChatBoxInfoComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(future, status)
    }
}
