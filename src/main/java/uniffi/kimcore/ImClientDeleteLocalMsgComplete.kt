/*
 * Sends a void native future's handle and the status argument to the library's complete function.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMsgComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus,
    ) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(future, continuation)
    }
}
