/*
 * Connects Rust to a Kotlin DiagnosticEventListener through three callback objects gathered into a
 * vtable, which register hands to the native library. Rust refers to each listener by a Long
 * handle kept in FfiConverterTypeDiagnosticEventListener.handleMap. The event callback looks that
 * handle up, lifts the event buffer into a Kotlin value and calls the listener. Clone and free
 * pass handles to the same map. A Throwable raised during the event call is written into the call
 * status and never passes back across the native boundary.
 */
package uniffi.call_trace_ffi

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceDiagnosticEventListener {
    /**
     * The constructor takes its arguments by position, so the order free, clone, event method
     * decides which function lands in each slot.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceDiagnosticEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            onDiagnosticEvent,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_call_trace_ffi_fn_init_callback_vtable_diagnosticeventlistener(vtable)
    }

    object onDiagnosticEvent : UniffiCallbackInterfaceDiagnosticEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The handle lookup, the cast and the lift all sit inside this lambda, so a failure in
            // any of them is caught below and reported.
            val makeCall = {
                (FfiConverterTypeDiagnosticEventListener.handleMap.get(uniffiHandle) as DiagnosticEventListener)
                    .onDiagnosticEvent(
                        FfiConverterTypeNtpDiagnosticEvent.lift(event),
                    )
            }
            // The listener returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Report the failure to Rust as an unexpected error carrying the stack trace
                val trace = try {
                    // If building the trace text fails, an empty string is reported instead of a
                    // second exception.
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(trace)
            }
        }
    }

    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeDiagnosticEventListener.handleMap.remove(handle)
        }
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeDiagnosticEventListener.handleMap.clone(handle)
        }
    }
}
