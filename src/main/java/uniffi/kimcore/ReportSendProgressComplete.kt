/*
 * Takes the outcome of a finished report-send-progress future with no return value, recording any
 * native error in the status.
 */
package uniffi.kimcore

internal object ReportSendProgressComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(handle, status)
    }
}
