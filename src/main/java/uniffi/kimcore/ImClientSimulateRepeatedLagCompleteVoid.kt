/*
 * Passes the future handle and a status object to the native void complete function, giving back
 * Unit.
 */
package uniffi.kimcore

private object ImClientSimulateRepeatedLagCompleteVoid : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) = 
        UniffiLib.ffi_kimcore_rust_future_complete_void(
            handle,
            status,
        )
}
