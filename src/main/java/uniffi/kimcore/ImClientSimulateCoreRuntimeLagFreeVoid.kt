/*
 * Releases the future whose handle it gets by calling the native void free function.
 */
package uniffi.kimcore

private object ImClientSimulateCoreRuntimeLagFreeVoid : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
