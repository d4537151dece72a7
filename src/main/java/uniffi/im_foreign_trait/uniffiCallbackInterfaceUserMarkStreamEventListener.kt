/*
 * Lets native code call Kotlin listeners of user-mark stream events, which it knows only as Long
 * handles into the converter's handle map. The clone and free entries copy and drop handles. The
 * method entry looks a handle up, lifts the event buffer and calls the listener. Register hands
 * the three entries to the library as a vtable, so it must run before native code can call any
 * listener.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

/**
 * Suppresses the warning for uniffiOutReturn, which stays unwritten because the listener returns
 * Unit.
 */
@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceUserMarkStreamEventListener {
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeUserMarkStreamEventListener.handleMap.clone(handle)
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeUserMarkStreamEventListener.handleMap.remove(handle)
        }
    }

    internal object callback: UniffiCallbackInterfaceUserMarkStreamEventListenerMethod0 {
        override fun callback(
            uniffiHandle: Long,
            event: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            fun makeCall() {
                // Call the method on the foreign language side
                return FfiConverterTypeUserMarkStreamEventListener.handleMap.get(uniffiHandle).callback(FfiConverterTypeImUserMarkStreamEvent.lift(event))
            }

            fun writeReturn(uniffiOutValue: Unit) {}

            try {
                writeReturn(makeCall())
            } catch (e: kotlin.Throwable) {
                // Any throwable from the lookup, the lift or the listener becomes status code 2,
                // with the stack trace text in error_buf, instead of escaping into native code.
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

    internal var vtable =
        UniffiVTableCallbackInterfaceUserMarkStreamEventListener.UniffiByValue(
            uniffiFree,
            uniffiClone,
            callback,
            )


    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_usermarkstreameventlistener(vtable)
    }
}
