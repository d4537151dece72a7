package uniffi.calendarcore

import kotlin.jvm.functions.Function1

/**
 * Frees the void native future identified by the handle through the native void free call.
 */
internal object UpdateNoticeTypeFree : Function1<Long, Unit> {
    override fun invoke(handle: Long) = UniffiLib.ffi_calendarcore_rust_future_free_void(handle)
}
