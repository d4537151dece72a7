/*
 * Releases the void native future named by the handle through the native void free call.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object SwitchIdentityFree : Function1<Long, Unit> {
    override fun invoke(handle: Long) = UniffiLib.ffi_calendarcore_rust_future_free_void(handle)
}
