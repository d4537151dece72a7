/*
 * Frees a native rust-buffer future by passing its handle to the native free function.
 */
package uniffi.calendarcore

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal object CalendarClientFetchMeetingLinkFree: Function1<Long, Unit> {
    override fun invoke(handle: Long) =
        UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(handle)
}
