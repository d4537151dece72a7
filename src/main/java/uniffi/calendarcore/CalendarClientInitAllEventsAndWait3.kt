/*
 * Polls a native future whose result is void, forwarding the handle, continuation callback and
 * callbackData unchanged to the library's void poll function.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function3

internal object CalendarClientInitAllEventsAndWait3: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_void(handle, callback, callbackData)
}
