/*
 * Lets Rust call a Kotlin AssumerChatListEventListener through a vtable whose entries free a
 * handle, clone it or deliver one event. Every entry point resolves its handle in
 * FfiConverterTypeAssumerChatListEventListener.handleMap, the shared store of live listeners.
 * register hands the vtable to the native library. Errors from the listener come back to Rust as
 * status code 2 with the stack trace as text.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceAssumerChatListEventListener {
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Deletes the map entry, so the map no longer holds this listener for the handle.
            FfiConverterTypeAssumerChatListEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // Returns a new handle for the same listener, as made by handleMap.clone.
            return FfiConverterTypeAssumerChatListEventListener.handleMap.clone(handle)
        }
    }

    internal object callback: UniffiCallbackInterfaceAssumerChatListEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // Deferred into a lambda so lookup, lifting and the call all fail inside the try
            // below.
            val makeCall = { ->
                FfiConverterTypeAssumerChatListEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImAssumerChatListEvent.lift(event),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Falls back to an empty string if stackTraceToString itself throws.
                val err = try { e.stackTraceToString() } catch (_: Throwable) { "" }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(err)
            }
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceAssumerChatListEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_assumerchatlisteventlistener(vtable)
    }
}
