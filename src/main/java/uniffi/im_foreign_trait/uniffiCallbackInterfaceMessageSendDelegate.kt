/*
 * Lets Rust send message-send events to a delegate written in Kotlin. The callback finds the
 * delegate by handle, lifts the event, and invokes it with no return value. Any Throwable is
 * reported as status code 2 with its stack trace. Free and clone add or remove handle-map entries,
 * and register passes the vtable to the native library.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceMessageSendDelegate {
    internal object callback: UniffiCallbackInterfaceMessageSendDelegateMethod0 {
        override fun callback(
            uniffiHandle: Long,
        `event`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) { 
            // The lambda defers both lifting and the call, so failures from either one are caught
            // together.
            val makeCall = { ->
                FfiConverterTypeMessageSendDelegate.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImMessageSendDelegateEvent.lift(`event`),
                )
             }
            // Nothing is returned to the Rust side
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // An empty string is used if stackTraceToString itself throws.
                val s = try {
                    e.stackTraceToString()
                } catch (e1: Throwable) {
                    ""
                }
                // Code 2: an unexpected error, passed back as its stack trace
                uniffiCallStatus.code = 2.toByte()
                uniffiCallStatus.error_buf = FfiConverterString.lower(s)
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Drops the map entry when Rust releases this handle.
            FfiConverterTypeMessageSendDelegate.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Returns a separate handle for the same delegate, which Rust must later free with
            // uniffiFree.
            return FfiConverterTypeMessageSendDelegate.handleMap.clone(handle)
        }
    }

    /**
     * Field order matches the native vtable struct: free, clone, then callback.
     */
    internal var vtable = UniffiVTableCallbackInterfaceMessageSendDelegate.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_messagesenddelegate(vtable)
    }
}
