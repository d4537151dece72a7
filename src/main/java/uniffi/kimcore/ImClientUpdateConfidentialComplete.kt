/*
 * Passes a native future handle and call-status record to the void-future completion call.
 */
package uniffi.kimcore

internal object ImClientUpdateConfidentialComplete: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = 
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(handle, continuation)
}
