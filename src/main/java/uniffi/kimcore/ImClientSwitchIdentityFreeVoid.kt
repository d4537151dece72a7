/*
 * Passes the future handle to the native void free function to release it.
 */
package uniffi.kimcore

private object ImClientSwitchIdentityFreeVoid : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
