/*
 * Lets native code drive a Kotlin DraftEventListener. Calls arrive with a Long handle, which is
 * resolved through FfiConverterTypeDraftEventListener.handleMap. The event buffer is lifted into
 * an ImDraftEvent before the listener runs. Free and clone change the same map, and register
 * passes the combined vtable to the library.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceDraftEventListener {
    // Implementation of "DraftEventListenerMethod0" callback function
    internal object callback : UniffiCallbackInterfaceDraftEventListenerMethod0 {
        override fun callback(uniffiHandle: Long ,event: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus, ) {
            // The lambda defers all the work that could throw until it is inside the try.
            val makeCall = { ->
                FfiConverterTypeDraftEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImDraftEvent.lift(event),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // This nested try keeps a failure in stackTraceToString from escaping after the
                // original error has already been caught.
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
            // Removes this handle's entry from the shared map. After that, a later callback with
            // the same handle has no listener to resolve.
            FfiConverterTypeDraftEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeDraftEventListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceDraftEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_drafteventlistener(vtable)
    }
}
