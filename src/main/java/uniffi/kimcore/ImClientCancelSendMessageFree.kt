/*
 * Releases the native Byte-returning future behind the handle once it has completed.
 */
package uniffi.kimcore

internal object ImClientCancelSendMessageFree : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_i8(handle)
}
