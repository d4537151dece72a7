/*
 * Delivers message sync events from Rust to a registered Kotlin listener. The handle is looked up
 * in FfiConverterTypeMessageSyncEventListener.handleMap, the event buffer is lifted to an
 * ImMessageSyncEvent, and the listener's callback runs. uniffiFree and uniffiClone remove or
 * duplicate handle entries, and vtable bundles the three callbacks, passed positionally, for
 * register.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

object uniffiCallbackInterfaceMessageSyncEventListener {
    internal object callback: UniffiCallbackInterfaceMessageSyncEventListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `event`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val makeCall = { ->
                FfiConverterTypeMessageSyncEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImMessageSyncEvent.lift(`event`),
                )
            }
            // The listener returns Unit, so nothing is written to uniffiOutReturn on success.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // No error type is declared here, so every throwable, lookup failures included,
                // becomes code 2 with its stack trace text, or an empty string if rendering fails.
                val stackTrace = try {
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(stackTrace)
            }
        }

    }
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeMessageSyncEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeMessageSyncEventListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceMessageSyncEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_messagesynceventlistener(vtable)
    }
}
