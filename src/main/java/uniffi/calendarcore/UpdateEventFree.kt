/*
 * Releases a buffer-returning native future by handle through the native rust_buffer free call.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object UpdateEventFree : Function1<Long, Unit> {
    override fun invoke(handle: Long) = UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(handle)
}
