/*
 * Releases the native buffer-returning future behind the given handle.
 */
package uniffi.kimcore

internal object RecallMessageFree: (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_rust_buffer(handle)
    }
}
