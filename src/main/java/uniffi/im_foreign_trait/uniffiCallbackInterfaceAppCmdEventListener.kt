/*
 * Lets Rust call a Kotlin AppCmdEventListener through a vtable of three entry points: free, clone
 * and the event callback. Each entry point receives a handle and finds the Kotlin listener in
 * FfiConverterTypeAppCmdEventListener.handleMap. register passes the vtable to the native library
 * so Rust can reach them. The callback lifts the event buffer, calls the listener and reports any
 * thrown error through the call status.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer
import uniffi.im_entity.FfiConverterTypeImAppCmdEvent

internal object uniffiCallbackInterfaceAppCmdEventListener {
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removing the entry drops the map's reference to the listener for this handle.
            FfiConverterTypeAppCmdEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeAppCmdEventListener.handleMap.clone(handle)
        }
    }

    internal object callback: UniffiCallbackInterfaceAppCmdEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: uniffi.im_entity.RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The handle lookup and event lifting sit inside the try below, so an unknown handle
            // or bad buffer is reported through the status rather than thrown into native code.
            val makeCall = { ->
                FfiConverterTypeAppCmdEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImAppCmdEvent.lift(event),
                )
            }
            // The listener returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // If building the trace throws too, an empty message is sent so this handler never
                // throws.
                val err = try { e.stackTraceToString() } catch (_: Throwable) { "" }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(err)
            }
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceAppCmdEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_appcmdeventlistener(vtable)
    }
}
