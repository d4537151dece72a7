/*
 * Releases a buffer-returning native future, identified by its handle, through the native
 * rust_buffer free call.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object UpdateLocalUserSettingFree : Function1<Long, Unit> {
    override fun invoke(handle: Long) = UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(handle)
}
