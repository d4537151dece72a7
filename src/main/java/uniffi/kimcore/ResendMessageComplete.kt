/*
 * Gets the outcome of a finished resend-message future, which has no value, reporting any native
 * error through the status.
 */
package uniffi.kimcore

internal object ResendMessageComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(handle, status)
    }
}
