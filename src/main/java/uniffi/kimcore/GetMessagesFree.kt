/*
 * Releases the kimcore Rust future behind handle through the native rust_buffer free call.
 */
package uniffi.kimcore

@Suppress("UNUSED_PARAMETER")
private object GetMessagesFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle)
    }
}
