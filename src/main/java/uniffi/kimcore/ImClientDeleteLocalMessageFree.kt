/*
 * Frees a finished void native future by handing its handle to the library.
 */
package uniffi.kimcore

internal object ImClientDeleteLocalMessageFree: (Long) -> Unit {
    override fun invoke(
        future: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_free_void(future)
    }
}
