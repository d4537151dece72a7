/*
 * Frees the fetch-advise-times future handle through the buffer-typed free entry after completion.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientFetchAdviseTimes5: Function1<Long, Unit> {
    override fun invoke(handle: Long) {
        UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_rust_buffer(handle)
    }
}
