/*
 * Lets Rust call a Kotlin BoxEventListener through a vtable of free, clone and event entries.
 * Every entry turns its Long handle into an object through the handleMap of
 * FfiConverterTypeBoxEventListener, which all three entries share. Rust can use the entries only
 * after register hands the vtable to the library.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceBoxEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeBoxEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeBoxEventListener.handleMap.clone(handle)
        }
    }

    internal object callback : UniffiCallbackInterfaceBoxEventListenerMethod0 {
        override fun callback(uniffiHandle: Long, `event`: RustBuffer.ByValue,uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            // The listener is fetched by its handle and then called with the event buffer lifted
            // into an ImBoxEvent.
            val makeCall = { ->
                val uniffiObj = FfiConverterTypeBoxEventListener.handleMap.get(uniffiHandle)
                uniffiObj.`callback`(FfiConverterTypeImBoxEvent.lift(`event`),)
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

    internal var vtable = UniffiVTableCallbackInterfaceBoxEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_boxeventlistener(vtable)
    }
}
