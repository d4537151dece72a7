/*
 * Hands a void native future's handle to the library so it is freed.
 */
package uniffi.kimcore

internal object ImClientDeleteMessagesFree: (Long) -> Unit {
    override fun invoke(
        future: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_free_void(future)
    }
}
