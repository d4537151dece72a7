/*
 * Polls an i8 native future, handing the handle, continuation callback and callbackData straight
 * to the library's i8 poll function.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function3

internal object CalendarClientIsSseConnected3: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_i8(handle, callback, callbackData)
}
