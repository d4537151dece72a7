/*
 * Completes the chat-loading future, returning its raw byte and recording any error in the status.
 */
package uniffi.kimcore

internal object ImClientLoadMoreChats4 : (Long, UniffiRustCallStatus) -> Byte
{
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_i8(future, continuation)
}
