/*
 * Frees a buffer-returning Rust future handle once its result has been taken.
 */
package uniffi.kimcore

internal object ImClientInvokeRaw5 : (Long) -> Unit
{
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_rust_buffer(future)
}
