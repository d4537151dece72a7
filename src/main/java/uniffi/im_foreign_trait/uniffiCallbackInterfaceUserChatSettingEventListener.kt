/*
 * Lets Rust deliver user chat setting events to Kotlin listeners registered in
 * FfiConverterTypeUserChatSettingEventListener.handleMap under Long handles. Rust uses uniffiFree
 * and uniffiClone to end or duplicate its hold on a handle. It invokes callback with a handle and
 * a RustBuffer, which is lifted into an ImUserChatSettingEvent and passed to the matching
 * listener. The three objects form vtable, which register installs in the native library.
 * Exceptions are caught and reported through uniffiCallStatus.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceUserChatSettingEventListener {
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeUserChatSettingEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeUserChatSettingEventListener.handleMap.clone(handle)
        }
    }

    internal object callback : UniffiCallbackInterfaceUserChatSettingEventListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `event`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // Lookup and lifting happen inside the lambda so that their exceptions reach the same
            // catch as the listener's own.
            val makeCall = { ->
                FfiConverterTypeUserChatSettingEventListener.handleMap.get(uniffiHandle).`callback`(FfiConverterTypeImUserChatSettingEvent.lift(`event`))
            }
            // No return value to write back, since the listener returns Unit.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Any failure is reported to Rust as an unexpected error carrying the stack trace
                val message = try {
                    // If building the stack trace throws too, an empty message is sent instead, so
                    // the status is still filled.
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(message)
            }
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceUserChatSettingEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
        
    )

    // Registers the foreign callback with the Rust side.
    // This method is generated for each callback interface.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_userchatsettingeventlistener(vtable)
    }
}
