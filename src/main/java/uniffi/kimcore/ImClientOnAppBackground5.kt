/*
 * Frees the void future handle once completion has been observed.
 */
package uniffi.kimcore

internal object ImClientOnAppBackground5 : (Long) -> Unit
{
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(future)
}
