/*
 * Lets Rust call a Kotlin BoxListEventListener through a vtable of free, clone and event entries.
 * All three entries resolve the Long handle that Rust passes through the handleMap of
 * FfiConverterTypeBoxListEventListener. register passes the vtable to the library, so it must run
 * before Rust can use any entry.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceBoxListEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeBoxListEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Rust keeps the returned Long as a separate handle for its copy of the listener.
            return FfiConverterTypeBoxListEventListener.handleMap.clone(handle)
        }
    }

    internal object callback : UniffiCallbackInterfaceBoxListEventListenerMethod0 {
        override fun callback(uniffiHandle: Long, `event`: RustBuffer.ByValue,uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val makeCall = { ->
                val uniffiObj = FfiConverterTypeBoxListEventListener.handleMap.get(uniffiHandle)
                uniffiObj.`callback`(FfiConverterTypeImBoxListEvent.lift(`event`),)
            }
            // The listener returns Unit, so nothing is written through uniffiOutReturn.
            val writeReturn = { uniffiOutValue: Unit -> }
            try {
                // Any Throwable from the handle lookup, the lift or the listener itself lands in
                // the catch below.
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

    internal var vtable = UniffiVTableCallbackInterfaceBoxListEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_boxlisteventlistener(vtable)
    }
}
