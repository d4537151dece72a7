/*
 * Frees a future by giving its handle to the native void free function.
 */
package uniffi.kimcore

private object ImClientSimulateRepeatedLagFreeVoid : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
