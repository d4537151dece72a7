/*
 * Supplies the free, clone and event callbacks that native code calls for TransmitEventListener
 * handles, and bundles them into a vtable registered with the library. Each handle is a key into
 * the converter's handle map.
 */
package uniffi.transmitter

import com.sun.jna.Pointer

// Callback vtable through which Rust calls into TransmitEventListener implementations.
@Suppress("UNUSED_EXPRESSION")
internal object uniffiCallbackInterfaceTransmitEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeTransmitEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeTransmitEventListener.handleMap.clone(handle)
        }
    }

    internal object callback : UniffiCallbackInterfaceTransmitEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // Looks up the listener by handle, lifts the event buffer into a Kotlin event, and
            // calls the listener.
            val makeCall = {
                FfiConverterTypeTransmitEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeNtpTransmitEvent.lift(event),
                )
            }
            // The listener returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Report the failure to Rust as an unexpected error carrying the stack trace
                val err = try {
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                // Code 2 flags an unexpected error, and the stack trace text is lowered into the
                // error buffer for the native side.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(err)
            }
        }
    }

    internal var vtable =
        UniffiVTableCallbackInterfaceTransmitEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            callback,
        )

    /**
     * Hands the vtable to the native init function for this listener type.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_transmitter_fn_init_callback_vtable_transmiteventlistener(vtable)
    }
}
