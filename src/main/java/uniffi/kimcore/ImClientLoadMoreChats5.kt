/*
 * Frees the chat-loading future handle once its byte result is read.
 */
package uniffi.kimcore

internal object ImClientLoadMoreChats5 : (Long) -> Unit
{
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_i8(future)
}
