/*
 * Forwards the member-list future handle, continuation callback and continuation value to the
 * native buffer-future poll function.
 */
package uniffi.kimcore

internal object ImClientGetChatMemberListPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) {
        UniffiLib.ffi_kimcore_rust_future_poll_rust_buffer(future, callback, continuation)
    }
}
