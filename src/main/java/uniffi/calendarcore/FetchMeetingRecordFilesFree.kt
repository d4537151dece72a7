/*
 * Releases the native rust-buffer future identified by a meeting-record-files handle.
 */
package uniffi.calendarcore

internal object FetchMeetingRecordFilesFree : (Long) -> Unit {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(handle)
    }
}
