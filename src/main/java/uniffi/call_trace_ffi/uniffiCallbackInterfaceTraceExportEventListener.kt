package uniffi.call_trace_ffi

import com.sun.jna.Pointer

/**
 * Wraps a Kotlin TraceExportEventListener in the same way: register sends a vtable of free, clone
 * and event callbacks to the native library. Rust addresses each listener by a Long handle stored
 * in FfiConverterTypeTraceExportEventListener.handleMap. The event callback looks up the handle
 * and lifts the event buffer. It then calls the listener's method, which is itself named callback.
 * Any Throwable becomes an error status for Rust.
 */
internal object uniffiCallbackInterfaceTraceExportEventListener {
    /**
     * The arguments are positional and must follow the struct's slot order: free, clone, then the
     * event method.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceTraceExportEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            callback,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_call_trace_ffi_fn_init_callback_vtable_traceexporteventlistener(vtable)
    }

    object callback : UniffiCallbackInterfaceTraceExportEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The lookup, the cast and the lift are deferred into this lambda so the try below
            // also catches a missing handle or a bad buffer.
            val makeCall = {
                (FfiConverterTypeTraceExportEventListener.handleMap.get(uniffiHandle) as TraceExportEventListener)
                    .callback(
                        FfiConverterTypeNtpTraceExportEvent.lift(event),
                    )
            }
            // The method returns Unit, so uniffiOutReturn is left untouched.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Report the failure to Rust as an unexpected error carrying the stack trace
                val trace = try {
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
            FfiConverterTypeTraceExportEventListener.handleMap.remove(handle)
        }
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // The result of the clone is handed back to Rust as the handle for the copy.
            return FfiConverterTypeTraceExportEventListener.handleMap.clone(handle)
        }
    }
}
