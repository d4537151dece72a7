/*
 * Lets Rust code deliver server-sent events to a Kotlin listener stored in
 * FfiConverterTypeSseListener.handleMap. onEvent finds the listener by handle, lifts the event
 * from its buffer, and calls it. A throw is reported to Rust as status code 2 with the stack trace
 * as text. The free and clone entries remove or duplicate map entries, and register installs the
 * vtable in the library.
 */
package uniffi.network

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceSseListener {
    internal object onEvent: UniffiCallbackInterfaceSseListenerMethod0 {
        override fun callback(
                    uniffiHandle: Long,
                event: RustBuffer.ByValue,
        uniffiOutReturn: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
            ) {
            val makeCall = { ->
                // Call callback method
                FfiConverterTypeSseListener.handleMap.get(uniffiHandle).onEvent(
                        FfiConverterTypeNtpSseCallbackEvent.lift(event),
                    )
            }

            // onEvent returns Unit, so success writes nothing to uniffiOutReturn.
            val writeReturn = { _: Unit -> }

            // Any Throwable is caught here, since this interface has no typed error.
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Unexpected error: report the stack trace as text
                val s = try {
                    // A throw from stackTraceToString falls back to an empty string.
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(s)
            }

        }

    }


    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Rust calls this to release a listener handle.
            FfiConverterTypeSseListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeSseListener.handleMap.clone(handle)
        }
    }

    /**
     * The field order is free, clone, then onEvent.
     */
    internal var vtable: UniffiVTableCallbackInterfaceSseListener.UniffiByValue =
        UniffiVTableCallbackInterfaceSseListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
                onEvent,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_network_fn_init_callback_vtable_sselistener(vtable)
    }
}
