/*
 * Passes a future handle and status object to the native void complete function, returning Unit.
 */
package uniffi.kimcore

private object ImClientSetMemberMuteCompleteVoid : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) = 
        UniffiLib.ffi_kimcore_rust_future_complete_void(
            handle,
            status,
        )
}
