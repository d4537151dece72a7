/*
 * Routes native calls to a Kotlin EventStreamEventListener. Each call resolves its listener by
 * Long handle in FfiConverterTypeEventStreamEventListener.handleMap and passes it a lifted
 * ImEventStreamEvent. Any Throwable is turned into status code 2 and a string error buffer instead
 * of being thrown. The free and clone entries change the same map, and register installs the
 * vtable that holds all three objects.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceEventStreamEventListener {
    // Implementation of "EventStreamEventListenerMethod0" callback function
    internal object callback : UniffiCallbackInterfaceEventStreamEventListenerMethod0 {
        override fun callback(uniffiHandle: Long ,event: RustBuffer.ByValue,uniffiOutReturn: Pointer,uniffiCallStatus: UniffiRustCallStatus, ) {
            // The lookup, the lifting and the listener invocation are kept in one lambda, so that
            // all of them are covered by the catch below.
            val makeCall = { ->
                FfiConverterTypeEventStreamEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImEventStreamEvent.lift(event),
                )
            }
            val writeReturn = { _: Unit -> Unit }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Guards trace formatting, so that this callback still returns normally to native
                // code.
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
            FfiConverterTypeEventStreamEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // Issues a new handle for the listener already registered under the given handle. It
            // can be removed later on its own through uniffiFree.
            return FfiConverterTypeEventStreamEventListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceEventStreamEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_eventstreameventlistener(vtable)
    }
}
