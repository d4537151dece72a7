/*
 * Lets Rust call a Kotlin BroadcastEventListener through a vtable of free, clone and event
 * entries. The event type and the RustBuffer it arrives in come from the uniffi.im_entity package.
 * Each entry maps its Long handle to the listener through the handleMap of
 * FfiConverterTypeBroadcastEventListener, which holds the listeners that Rust refers to.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer
import uniffi.im_entity.FfiConverterTypeImBroadcastEvent
import uniffi.im_entity.RustBuffer

internal object uniffiCallbackInterfaceBroadcastEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Rust frees its handle here, so the listener's entry is removed from the shared map.
            FfiConverterTypeBroadcastEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeBroadcastEventListener.handleMap.clone(handle)
        }
    }

    internal object callback : UniffiCallbackInterfaceBroadcastEventListenerMethod0 {
        override fun callback(uniffiHandle: Long, `event`: RustBuffer.ByValue,uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val makeCall = { ->
                val uniffiObj = FfiConverterTypeBroadcastEventListener.handleMap.get(uniffiHandle)
                uniffiObj.`callback`(FfiConverterTypeImBroadcastEvent.lift(`event`),)
            }
            val writeReturn = { uniffiOutValue: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Report the failure to Rust as an unexpected error carrying the stack trace
                val stackTrace = try {
                    e.stackTraceToString()
                } catch (e2: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(stackTrace)
            }
        }
    }

    /**
     * The arguments follow the constructor order free, clone, callback, and swapping them would
     * hand Rust the wrong entry.
     */
    internal var vtable = UniffiVTableCallbackInterfaceBroadcastEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    /**
     * Until this runs, Rust has no table through which to reach these entries.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_broadcasteventlistener(vtable)
    }
}
