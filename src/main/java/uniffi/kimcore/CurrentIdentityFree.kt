/*
 * Releases the native RustBuffer future behind the handle once it has completed.
 */
package uniffi.kimcore

internal object CurrentIdentityFree: (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_rust_buffer(future)
    }
}
