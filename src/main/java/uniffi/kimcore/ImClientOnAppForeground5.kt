/*
 * Frees the foreground future handle after it has completed.
 */
package uniffi.kimcore

internal object ImClientOnAppForeground5 : (Long) -> Unit
{
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(future)
}
