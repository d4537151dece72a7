/*
 * Exposes a Kotlin ChatTagStreamEventListener to native code. The free, clone and method objects
 * below are bundled into a vtable, and register installs that vtable in the library. All three
 * resolve or change listeners through FfiConverterTypeChatTagStreamEventListener.handleMap, keyed
 * by a Long handle. Because native code can only call back after registration, register has to run
 * before any listener handle is handed across.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceChatTagStreamEventListener {
    // Implementation of "ChatTagStreamEventListenerMethod0" callback function
    internal object callback : UniffiCallbackInterfaceChatTagStreamEventListenerMethod0 {
        override fun callback(uniffiHandle: Long ,event: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus, ) {
            // The listener is looked up and the event is lifted inside this lambda, so a failure
            // in either is caught by the surrounding try.
            val makeCall = { ->
                FfiConverterTypeChatTagStreamEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImChatTagStreamEvent.lift(event),
                )
            }
            // The listener returns Unit, so a successful call writes nothing back.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // If building the trace text fails, an empty report is sent instead and the nested
                // exception is dropped.
                val traceback = try {
                    e.stackTraceToString()
                } catch (e: Throwable) {
                    ""
                }

                // Report an unexpected error back to the Rust side
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(traceback)
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeChatTagStreamEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeChatTagStreamEventListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceChatTagStreamEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_chattagstreameventlistener(vtable)
    }
}
