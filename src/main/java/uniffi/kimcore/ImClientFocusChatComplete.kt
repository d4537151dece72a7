/*
 * Finishes the void native future for the handle; any outcome is reported only through the status
 * argument.
 */
package uniffi.kimcore

internal object ImClientFocusChatComplete: 
    (Long, UniffiRustCallStatus) -> Unit {
    public override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(handle, continuation)
    
}
