/*
 * Releases the native future behind a report-send-progress call after its outcome has been read.
 */
package uniffi.kimcore

internal object ReportSendProgressFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_void(handle)
    }
}
