/*
 * Lets native code deliver websocket events to Kotlin listeners, which it knows only as Long
 * handles into the converter's handle map. The clone and free entries duplicate and release those
 * handles. The method entry resolves a handle, lifts the event from its RustBuffer and calls the
 * listener. Register passes the bundled vtable to the library and must come before any native call
 * to a listener.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceWebsocketEventListener {
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeWebsocketEventListener.handleMap.clone(handle)
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeWebsocketEventListener.handleMap.remove(handle)
        }
    }

    internal object callback: UniffiCallbackInterfaceWebsocketEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            fun makeCall() {
                // Call the method on the foreign language side
                return FfiConverterTypeWebsocketEventListener.handleMap.get(uniffiHandle).callback(FfiConverterTypeImWebsocketEvent.lift(event))
            }

            // The listener returns Unit, so nothing is written through uniffiOutReturn.
            fun writeReturn(uniffiOutValue: Unit) {}

            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Throwable) {
                // Code 2 signals the failure to native code, which then reads the stack trace text
                // from error_buf.
                uniffiCallStatus.code = 2
                // Try to serialize the error into a RustBuffer
                uniffiCallStatus.error_buf = FfiConverterString.lower(try {
                    e.stackTraceToString()
                } catch (_: kotlin.Throwable) {
                    // Stacktrace not available, fall back to an empty string
                    ""
                })
            }
        }
    }

    /**
     * The entries are passed in the order free, clone, method, which is the order the vtable's
     * constructor takes them.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceWebsocketEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            callback,
            )


    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_websocketeventlistener(vtable)
    }
}
