/*
 * Completes the cancel-send future and returns its outcome as a single Byte, which the matching
 * lift turns into a Boolean.
 */
package uniffi.kimcore

internal object ImClientCancelSendMessageComplete : (Long, UniffiRustCallStatus) -> Byte {
    override fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_i8(
        handle,
        status,
    )
}
