/*
 * Sends the future handle and status object to the native void complete function; nothing is
 * returned.
 */
package uniffi.kimcore

private object ImClientSetPushTokenCompleteVoid : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) = 
        UniffiLib.ffi_kimcore_rust_future_complete_void(
            handle,
            status,
        )
}
