/*
 * Lets native code call a Kotlin header provider through a table of free, clone and prepareHeaders
 * callbacks. Each callback gets a handle and uses it as a key into the converter's shared handle
 * map. prepareHeaders lifts its arguments, calls the provider and lowers the result back. Failures
 * go into the call status instead of being thrown. register passes the table to the native
 * library.
 */
package uniffi.calendar_foreign_trait

internal object uniffiCallbackInterfaceCalendarHttpRequestHeaderProvider {
    internal object prepareHeaders: UniffiCallbackInterfaceCalendarHttpRequestHeaderProviderMethod0 {
        override fun callback(`uniffiHandle`: Long, `identity`: RustBuffer.ByValue,`currentHeaders`: RustBuffer.ByValue,uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus, ) {
            // Deferred call that finds the provider by handle and passes it the lifted identity
            // string and the current headers map.
            val makeCall = { ->
                (FfiConverterTypeCalendarHttpRequestHeaderProvider.handleMap.get(uniffiHandle)).`prepareHeaders`(FfiConverterString.lift(`identity`),FfiConverterMapStringString.lift(`currentHeaders`))
            }
            // Lowers the returned map into a buffer and stores it in the caller's out-parameter.
            val writeReturn = { value: Map<String, String> -> uniffiOutReturn.setValue(FfiConverterMapStringString.lower(value)) }
            try {
                // Lookup, lifting, the provider call and lowering all run inside this try, so any
                // throwable from them is reported through the call status.
                writeReturn(makeCall())
            } catch (e: Throwable) {
                if (e is CalendarHttpRequestHeaderProviderException) {
                    // Declared error: hand the serialized error back with code 1
                    uniffiCallStatus.code = 1
                    val buffer = FfiConverterTypeCalendarHttpRequestHeaderProviderError.lower(e)
                    // Rebuilds the error buffer as a RustBuffer from the lowered buffer's
                    // capacity, length and data.
                    uniffiCallStatus.error_buf = RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
                } else {
                    // Unexpected error: hand the stack trace back with code 2
                    var s = ""
                    // Building the stack trace may itself throw; then the empty string is sent.
                    try {
                        s = e.stackTraceToString()
                    } catch (_: Throwable) {}
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(s)
                }
            }
        }
    }


    /**
     * Native-side release that removes the handle's entry from the shared handle map.
     */
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeCalendarHttpRequestHeaderProvider.handleMap.remove(handle)
        }
    }

    /**
     * Returns, as the new handle, whatever the handle map's clone gives for this handle.
     */
    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeCalendarHttpRequestHeaderProvider.handleMap.clone(handle)
        }
    }

    /**
     * Held in a field of this object, so the table given to native code stays referenced from
     * Kotlin; the argument order matches the structure's field order.
     */
    internal var vtable = UniffiVTableCallbackInterfaceCalendarHttpRequestHeaderProvider.UniffiByValue(
        uniffiFree,
        uniffiClone,
        prepareHeaders,
    )

    // Registers the vtable with the native library.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_calendar_foreign_trait_fn_init_callback_vtable_calendarhttprequestheaderprovider(vtable)
    }
}
