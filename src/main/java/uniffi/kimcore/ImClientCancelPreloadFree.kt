/*
 * Releases the native void future behind the handle once it has completed.
 */
package uniffi.kimcore

internal object ImClientCancelPreloadFree : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(handle)
}
