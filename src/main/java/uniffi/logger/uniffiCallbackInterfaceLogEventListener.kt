/*
 * Lets native code call Kotlin LogEventListener objects by handle. Free removes a handle from
 * FfiConverterTypeLogEventListener.handleMap, and clone asks that map for another handle. onLog
 * looks the listener up, lifts its four strings and calls it. The vtable holds these three objects
 * in that order, and register passes it to native code.
 */
package uniffi.logger

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceLogEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeLogEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeLogEventListener.handleMap.clone(handle)
        }
    }

    internal object onLog : UniffiCallbackInterfaceLogEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            level: RustBuffer.ByValue,
            tag: RustBuffer.ByValue,
            location: RustBuffer.ByValue,
            message: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val makeCall = {
                val uniffiObj = FfiConverterTypeLogEventListener.handleMap.get(uniffiHandle)
                uniffiObj.onLog(
                    FfiConverterString.lift(level),
                    FfiConverterString.lift(tag),
                    FfiConverterString.lift(location),
                    FfiConverterString.lift(message),
                )
            }
            val writeReturn = { _: Unit -> }

            // Nothing may escape back across the native boundary, so any Throwable becomes status
            // code 2 with the stack trace text as its buffer.
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                val statusDetails =
                    try {
                        // Rendering the trace can itself throw; then an empty string is sent.
                        e.stackTraceToString()
                    } catch (e1: Throwable) {
                        ""
                    }
                uniffiCallStatus.code = 2 // CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(statusDetails)
            }
        }
    }

    internal var vtable =
        UniffiVTableCallbackInterfaceLogEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            onLog,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_logger_fn_init_callback_vtable_logeventlistener(vtable)
    }
}
