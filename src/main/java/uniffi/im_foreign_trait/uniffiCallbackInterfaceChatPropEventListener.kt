/*
 * Connects a Kotlin ChatPropEventListener to native code by packing the three objects below into
 * one vtable, which register hands to the library. Native code then calls a listener through its
 * Long handle. Every entry point works on FfiConverterTypeChatPropEventListener.handleMap: the
 * callback looks listeners up in it, and free and clone change it.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceChatPropEventListener {
    // Implementation of "ChatPropEventListenerMethod0" callback function
    internal object callback : UniffiCallbackInterfaceChatPropEventListenerMethod0 {
        override fun callback(uniffiHandle: Long ,event: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus, ) {
            // The call is wrapped in a lambda so that the handle lookup, the lifting of the event
            // buffer and the listener call all run inside the try below.
            val makeCall = { ->
                FfiConverterTypeChatPropEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImChatPropEvent.lift(event),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Formatting the stack trace can itself throw, so it is guarded. That way no
                // exception escapes from this callback back into native code.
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
            FfiConverterTypeChatPropEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeChatPropEventListener.handleMap.clone(handle)
        }
    }

    /**
     * The arguments are positional, so they must follow the constructor's order: free, then clone,
     * then method 0.
     */
    internal var vtable = UniffiVTableCallbackInterfaceChatPropEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_chatpropeventlistener(vtable)
    }
}
