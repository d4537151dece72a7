/*
 * Releases the native side of a void future through the library's free function.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMsgFree: (Long) -> Unit {
    override fun invoke(
        future: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_free_void(future)
    }
}
