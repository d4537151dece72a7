/*
 * Connects a Rust-side session lifecycle listener to Kotlin objects stored in
 * FfiConverterTypeSessionLifecycleEventListener.handleMap and addressed by Long handles. Rust
 * calls uniffiFree to remove a handle and uniffiClone to get a second handle for the same entry.
 * It calls callback to look up the listener, lift the RustBuffer into an ImSessionLifecycleEvent
 * and pass it on. register gives the native library the vtable holding these three objects.
 * Listener failures come back to Rust through the call status rather than as thrown exceptions.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceSessionLifecycleEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeSessionLifecycleEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeSessionLifecycleEventListener.handleMap.clone(handle)
        }
    }

    internal object callback : UniffiCallbackInterfaceSessionLifecycleEventListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `event`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // Wrapping the call lets the catch below also cover an unknown handle or a buffer that
            // fails to lift.
            val makeCall = { ->
                FfiConverterTypeSessionLifecycleEventListener.handleMap.get(uniffiHandle).`callback`(FfiConverterTypeImSessionLifecycleEvent.lift(`event`))
            }
            // No-op writer: the listener result is Unit, so uniffiOutReturn stays untouched.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Any failure is reported to Rust as an unexpected error carrying the stack trace
                val message = try {
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                // Setting the code together with error_buf is what tells Rust the call failed.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(message)
            }
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceSessionLifecycleEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
        
    )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_sessionlifecycleeventlistener(vtable)
    }
}
