/*
 * Connects native code to Kotlin HTTP event listeners: register passes a by-value table of three
 * callbacks to the native library, and each callback resolves a Long handle through
 * FfiConverterTypeHttpEventListener.handleMap. onEvent lifts the event and calls the listener,
 * reporting exceptions via the call status, while uniffiFree and uniffiClone remove or duplicate
 * map entries.
 */
package uniffi.network

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceHttpEventListener {
    /**
     * Built once from the three callback objects below and handed to native code only by register.
     */
    internal var vtable = UniffiVTableCallbackInterfaceHttpEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onEvent,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_network_fn_init_callback_vtable_httpeventlistener(vtable)
    }

    internal object onEvent: UniffiCallbackInterfaceHttpEventListenerMethod0 {
        override fun callback(`uniffiHandle`: Long,`event`: RustBuffer.ByValue,`uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            // The lookup, the lift and the listener call all run inside this lambda, so an
            // exception from any of them reaches the catch below.
            val makeCall = { ->
                val uniffiObj = FfiConverterTypeHttpEventListener.handleMap.get(uniffiHandle)
                uniffiObj.`onEvent`(FfiConverterTypeNtpHttpEvent.lift(`event`),)
            }

            // The listener method returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Report the failure to the native side as an unexpected error carrying the stack trace
                val trace = try {
                    e.stackTraceToString()
                } catch (e1: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                // The trace is lowered into a buffer the native caller reads together with the
                // status code.
                uniffiCallStatus.error_buf = FfiConverterString.lower(trace)
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removing the entry drops the map's reference to the listener for this handle.
            FfiConverterTypeHttpEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)override fun callback(handle: Long): Long {
            // The returned Long is the handle native code uses for its own copy.
            return FfiConverterTypeHttpEventListener.handleMap.clone(handle)
        }
    }
}
