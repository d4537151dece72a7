/*
 * Releases the native void future identified by the given handle.
 */
package uniffi.kimcore

internal object ImClientFocusChatFree: 
    (Long) -> Unit {
    public override fun invoke(handle: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(handle)
    }
    
}
