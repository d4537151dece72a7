/*
 * Lets Rust deliver message events to a listener written in Kotlin. The callback looks up the
 * listener by handle, lifts the event, and calls it, returning nothing. Any Throwable becomes
 * status code 2 with its stack trace. Free and clone manage handle-map entries, and register hands
 * the vtable to the native library.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceMessageEventListener {
    internal object callback: UniffiCallbackInterfaceMessageEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
        `event`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) { 
            // Lifting and calling happen inside this lambda, so errors from either one reach the
            // catch below.
            val makeCall = { ->
                FfiConverterTypeMessageEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImMessageEvent.lift(`event`),
                )
             }
            // Nothing is returned to the Rust side
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // The try falls back to an empty string if building the stack trace throws.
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
            // Called when Rust drops a handle, so the map does not keep the listener alive after
            // that point.
            FfiConverterTypeMessageEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Gives Rust a new handle that refers to the same listener.
            return FfiConverterTypeMessageEventListener.handleMap.clone(handle)
        }
    }

    /**
     * Entries go in the order the native vtable expects: free, clone, callback.
     */
    internal var vtable = UniffiVTableCallbackInterfaceMessageEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_messageeventlistener(vtable)
    }
}
