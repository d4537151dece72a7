/*
 * Forwards a future handle with its status object to the native void complete function and yields
 * Unit.
 */
package uniffi.kimcore

private object ImClientSimulateCoreRuntimeLagCompleteVoid : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) = 
        UniffiLib.ffi_kimcore_rust_future_complete_void(
            handle,
            status,
        )
}
