package uniffi.calendarcore

import kotlin.jvm.functions.Function3

/**
 * Polls a void native future, forwarding the handle, continuation callback and callbackData to the
 * native void poll entry point.
 */
internal object UpdateMemberRightsPoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) = UniffiLib.ffi_calendarcore_rust_future_poll_void(handle,callback,callbackData)
}
