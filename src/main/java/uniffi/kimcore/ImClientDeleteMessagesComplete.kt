/*
 * Completes a void native future through the library, passing its handle and the call-status
 * argument.
 */
package uniffi.kimcore

internal object ImClientDeleteMessagesComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus,
    ) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(future, continuation)
    }
}
