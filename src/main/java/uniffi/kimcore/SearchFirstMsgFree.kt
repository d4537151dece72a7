/*
 * Releases the native future behind a search-first-message call after its buffer has been read.
 */
package uniffi.kimcore

internal object SearchFirstMsgFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle)
    }
}
