/*
 * Completes the fetch-advise-times future and returns the calendarcore RustBuffer as it is,
 * without the calendar_entity rewrap used by the delete-event step.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientFetchAdviseTimes4: Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(handle, status)
    }
}
