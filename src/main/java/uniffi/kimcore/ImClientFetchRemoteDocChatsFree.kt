/*
 * Releases the native rust-buffer future identified by the given handle.
 */
package uniffi.kimcore

internal object ImClientFetchRemoteDocChatsFree: 
    (Long) -> Unit {
    public override fun invoke(handle: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_rust_buffer(handle)
    }
    
}
