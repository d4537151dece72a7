/*
 * Polls a native future that yields a RustBuffer, forwarding the handle, callback and callbackData
 * unchanged to the library.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function3

internal object CalendarClientOpenWoaChat3: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_rust_buffer(handle, callback, callbackData)
}
