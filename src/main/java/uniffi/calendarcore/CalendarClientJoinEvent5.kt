/*
 * Frees a RustBuffer native future through the library, given only its handle.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientJoinEvent5: Function1<Long, Unit> {
    override fun invoke(handle: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_rust_buffer(handle)
}
