/*
 * Completes a void native future by its handle, passing the call status object along to the
 * library's void completion function.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientInitAllEventsAndWait4: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_void(handle, continuation)
}
