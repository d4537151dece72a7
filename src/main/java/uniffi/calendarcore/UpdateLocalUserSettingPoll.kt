/*
 * Polls a buffer-returning native future, passing the handle, continuation callback and
 * callbackData to the native rust_buffer poll entry point.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function3

internal object UpdateLocalUserSettingPoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) = UniffiLib.ffi_calendarcore_rust_future_poll_rust_buffer(handle,callback,callbackData)
}
