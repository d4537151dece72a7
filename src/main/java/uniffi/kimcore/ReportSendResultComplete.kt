/*
 * Reads the outcome of a finished report-send-result future, which has no value, and puts any
 * native error into the status.
 */
package uniffi.kimcore

internal object ReportSendResultComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(handle, status)
    }
}
