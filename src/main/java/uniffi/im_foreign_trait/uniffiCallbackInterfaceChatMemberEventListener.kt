/*
 * Connects Kotlin listeners for chat-member events to Rust through a table of three entry points.
 * Rust names each listener by a Long handle held in
 * FfiConverterTypeChatMemberEventListener.handleMap. uniffiFree drops and uniffiClone duplicates
 * handles, while callback resolves the handle, lifts the event and calls the listener. register
 * gives the table to the native library.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

// The ForeignCallback that is passed to Rust.
@Suppress("FunctionName")
internal object uniffiCallbackInterfaceChatMemberEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Runs after Rust releases its reference, removing the entry so the listener is no
            // longer reachable through that handle.
            FfiConverterTypeChatMemberEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // Returns the handle created by handleMap.clone for Rust's extra reference.
            return FfiConverterTypeChatMemberEventListener.handleMap.clone(handle)
        }
    }

    internal object callback : UniffiCallbackInterfaceChatMemberEventListenerMethod0 {
        override fun callback(uniffiHandle: Long,`event`: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus,) {
            val makeCall = {
                val uniffiObj = FfiConverterTypeChatMemberEventListener.handleMap.get(uniffiHandle)
                uniffiObj.`callback`(FfiConverterTypeImChatMemberEvent.lift(`event`),)
            }
            // The listener returns Unit, so no return value is written.
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Report any failure to Rust as an unexpected error carrying the stack trace.
                val s = try {
                    // An empty message replaces the trace when building it throws, so the status
                    // is still filled in.
                    e.stackTraceToString()
                } catch (e1: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(s)
            }
        }
    }

    /**
     * Combines free, clone and callback, in that order, into the value passed in register.
     */
    internal var vtable =
        UniffiVTableCallbackInterfaceChatMemberEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            callback,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_chatmembereventlistener(vtable)
    }
}
