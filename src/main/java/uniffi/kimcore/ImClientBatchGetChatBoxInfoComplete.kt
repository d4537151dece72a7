/*
 * Completes the chat box info future and returns the raw kimcore buffer; unlike the forward calls,
 * the conversion to im_entity happens in the lift.
 */
package uniffi.kimcore

internal object ImClientBatchGetChatBoxInfoComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(
        handle,
        status,
    )
}
