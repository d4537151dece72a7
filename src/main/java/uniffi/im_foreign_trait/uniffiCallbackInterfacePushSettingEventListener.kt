/*
 * Forwards push-setting events from Rust to a Kotlin listener. Rust supplies a handle, resolved
 * via FfiConverterTypePushSettingEventListener.handleMap, and an event buffer lifted to an
 * ImPushSettingEvent before the listener's callback is invoked. uniffiFree and uniffiClone let
 * Rust release or copy handle entries, and register passes the three callbacks to the native
 * library as vtable.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Pointer

object uniffiCallbackInterfacePushSettingEventListener {
    internal object callback: UniffiCallbackInterfacePushSettingEventListenerMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `event`: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val makeCall = { ->
                FfiConverterTypePushSettingEventListener.handleMap.get(uniffiHandle).callback(
                    FfiConverterTypeImPushSettingEvent.lift(`event`),
                )
            }
            // The Unit result leaves uniffiOutReturn untouched and uniffiCallStatus unchanged on
            // success.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Any throwable is reported as code 2 carrying its stack trace string; an empty
                // string is used if the trace itself cannot be built.
                val stackTrace = try {
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(stackTrace)
            }
        }

    }
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypePushSettingEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypePushSettingEventListener.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfacePushSettingEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        callback,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_pushsettingeventlistener(vtable)
    }
}
