/*
 * Lets native code deliver calendar notifications to a Kotlin listener through a free, clone and
 * onEvent callback table. onEvent finds the listener in the shared handle map by handle. It then
 * lifts the event with the calendar_entity converter and calls the listener, which returns
 * nothing. register passes the table to the native library.
 */
package uniffi.calendar_foreign_trait

import com.sun.jna.Pointer
import uniffi.calendar_entity.FfiConverterTypeCalendarNotification

internal object uniffiCallbackInterfaceCalendarNotificationListener {
    internal object onEvent: UniffiCallbackInterfaceCalendarNotificationListenerMethod0 {
        /**
         * The out-return pointer is never written, because the listener returns Unit.
         */
        override fun callback(`uniffiHandle`: Long, `event`: uniffi.calendar_entity.RustBuffer.ByValue,uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus, ) {
            val makeCall = { ->
                (FfiConverterTypeCalendarNotificationListener.handleMap.get(uniffiHandle)).`onEvent`(FfiConverterTypeCalendarNotification.lift(`event`))
            }
            // No-op writer, kept so the call follows the same shape as callbacks that return a
            // value.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Unexpected error: hand the stack trace back with code 2
                val s = try {
                    e.stackTraceToString()
                } catch (_: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(s)
            }
        }
    }


    /**
     * Native-side release that removes the listener's handle from the map.
     */
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeCalendarNotificationListener.handleMap.remove(handle)
        }
    }

    /**
     * Returns, as the new handle, whatever the handle map's clone gives for this handle.
     */
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeCalendarNotificationListener.handleMap.clone(handle)
        }
    }

    /**
     * Held in this object's field so the table passed to native code stays referenced; the order
     * matches the structure's field order.
     */
    internal var vtable = UniffiVTableCallbackInterfaceCalendarNotificationListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onEvent,
    )

    // Registers the vtable with the native library.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_calendar_foreign_trait_fn_init_callback_vtable_calendarnotificationlistener(vtable)
    }
}
