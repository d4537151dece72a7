/*
 * Frees the byte-returning future handle after its result has been read.
 */
package uniffi.kimcore

internal object ImClientIsActivated5 : (Long) -> Unit
{
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_i8(future)
}
