/*
 * Frees the preload future handle after its completion is read.
 */
package uniffi.kimcore

internal object ImClientPreload5 : (Long) -> Unit
{
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(future)
}
