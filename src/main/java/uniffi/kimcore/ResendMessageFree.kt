/*
 * Releases the native future behind a resend-message call after its outcome is read.
 */
package uniffi.kimcore

internal object ResendMessageFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_void(handle)
    }
}
