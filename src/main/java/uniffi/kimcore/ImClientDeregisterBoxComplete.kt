/*
 * Calls the library's complete function with a void native future's handle and the call-status
 * argument.
 */
package uniffi.kimcore

internal object ImClientDeregisterBoxComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus,
    ) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(future, continuation)
    }
}
