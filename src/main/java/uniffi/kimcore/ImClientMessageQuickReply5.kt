/*
 * Frees the quick-reply future handle after its buffer result is taken.
 */
package uniffi.kimcore

internal object ImClientMessageQuickReply5 : (Long) -> Unit
{
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_rust_buffer(future)
}
