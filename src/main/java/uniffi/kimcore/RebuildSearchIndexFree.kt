/*
 * Releases the native void future behind the given handle.
 */
package uniffi.kimcore

internal object RebuildSearchIndexFree: (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(handle)
    }
}
