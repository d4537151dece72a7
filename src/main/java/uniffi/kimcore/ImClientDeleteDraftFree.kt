/*
 * Releases a void native future's handle through the library's free function.
 */
package uniffi.kimcore

internal object ImClientDeleteDraftFree: (Long) -> Unit {
    override fun invoke(
        future: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_free_void(future)
    }
}
