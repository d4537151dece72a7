/*
 * Frees the i8 native future once its byte result has been taken.
 */
package uniffi.kimcore

internal object ImClientHasMoreChats5 : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_i8(handle)
}
