/*
 * Completes a void native future by handing its handle and call-status record to the native void
 * completion call.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object UpdateGroupComplete : Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.ffi_calendarcore_rust_future_complete_void(handle,continuation)
}
