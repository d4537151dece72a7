/*
 * Frees a void native future by its handle through the library's free function.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientInitAllEventsAndWait5: Function1<Long, Unit> {
    override fun invoke(handle: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_void(handle)
}
