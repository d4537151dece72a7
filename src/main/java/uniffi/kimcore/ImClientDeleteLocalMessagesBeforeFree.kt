/*
 * Passes a void native future's handle to the library's free function to release it.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMessagesBeforeFree: (Long) -> Unit {
    override fun invoke(
        future: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_free_void(future)
    }
}
