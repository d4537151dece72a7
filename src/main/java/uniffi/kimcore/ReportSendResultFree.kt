/*
 * Releases the native future behind a report-send-result call once it has completed.
 */
package uniffi.kimcore

internal object ReportSendResultFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_void(handle)
    }
}
