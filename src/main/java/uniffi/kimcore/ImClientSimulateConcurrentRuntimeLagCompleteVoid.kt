/*
 * Hands the future handle and the status object to the native void complete function, which
 * returns Unit.
 */
package uniffi.kimcore

private object ImClientSimulateConcurrentRuntimeLagCompleteVoid : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) = 
        UniffiLib.ffi_kimcore_rust_future_complete_void(
            handle,
            status,
        )
}
