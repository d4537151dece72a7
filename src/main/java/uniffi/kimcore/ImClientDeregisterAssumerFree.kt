/*
 * Frees a void native future by passing its handle to the library's free function.
 */
package uniffi.kimcore

internal object ImClientDeregisterAssumerFree: (Long) -> Unit {
    override fun invoke(
        future: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_free_void(future)
    }
}
