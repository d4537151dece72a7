/*
 * Finishes a void native future by passing its handle and a call-status record to the native void
 * completion entry point.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object SwitchIdentityComplete : Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.ffi_calendarcore_rust_future_complete_void(handle,continuation)
}
