package uniffi.calendarcore

import kotlin.jvm.functions.Function2

/**
 * Finishes a void native future by passing its handle and call-status record to the native void
 * completion call.
 */
internal object UpdateNoticeTypeComplete : Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.ffi_calendarcore_rust_future_complete_void(handle,continuation)
}
