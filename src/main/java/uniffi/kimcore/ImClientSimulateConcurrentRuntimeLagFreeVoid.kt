/*
 * Passes the future handle to the native void free function so it is released.
 */
package uniffi.kimcore

private object ImClientSimulateConcurrentRuntimeLagFreeVoid : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
