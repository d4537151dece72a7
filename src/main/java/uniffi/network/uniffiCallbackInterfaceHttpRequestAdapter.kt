/*
 * Lets Rust code call a Kotlin HTTP request adapter through a table of callback entries. Each
 * entry gets a handle that picks the Kotlin object out of
 * FfiConverterTypeHttpRequestAdapter.handleMap. The prepare entry lifts the headers, URL and
 * method from Rust buffers, calls the adapter, and lowers the returned header map into the out
 * buffer. Failures are recorded in the call status and not thrown back across the boundary. The
 * free and clone entries remove or duplicate handle map entries, and register must pass the vtable
 * to the library before Rust can use any entry.
 */
package uniffi.network

internal object uniffiCallbackInterfaceHttpRequestAdapter {
    internal object prepare: UniffiCallbackInterfaceHttpRequestAdapterMethod0 {
        override fun callback(
                    uniffiHandle: Long,
                headers: RustBuffer.ByValue,
                url: RustBuffer.ByValue,
                method: RustBuffer.ByValue,
        uniffiOutReturn: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
            ) {
            // The handle lookup and argument lifting sit inside this lambda, so a throw from any
            // of them is caught below just like a throw from the adapter itself.
            val makeCall = { ->
                // Call callback method
                FfiConverterTypeHttpRequestAdapter.handleMap.get(uniffiHandle).prepare(
                        FfiConverterMapStringString.lift(headers),
                        FfiConverterString.lift(url),
                        FfiConverterTypeNtpMethod.lift(method),
                    )
            }

            val writeReturn = { value: Map<String, String> ->
                uniffiOutReturn.setValue(FfiConverterMapStringString.lower(value))
            }

            try {
                // writeReturn runs only when makeCall returns normally, so uniffiOutReturn is
                // written only on success; on failure the status code is the only result set here.
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // NtpNetworkException is the only type reported as a typed error (code 1); every
                // other Throwable, including Error subclasses, goes to code 2.
                if (e is NtpNetworkException) {
                    // Expected error: copy the lowered error into a fresh buffer
                    uniffiCallStatus.code = 1
                    val buf = FfiConverterTypeNtpNetworkError.lower(e)
                    uniffiCallStatus.error_buf = RustBuffer.create(buf.capacity.toULong(), buf.len.toULong(), buf.data)
                } else {
                    // Unexpected error: report the stack trace as text
                    var s = ""
                    // stackTraceToString can throw too, so it is guarded in its own try; the
                    // status is still filled in either way.
                    try {
                        s = e.stackTraceToString()
                    } catch (ignored: Throwable) {
                    }
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(s)
                }
            }
        }

    }


    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Rust calls this when it drops a handle, and the matching map entry is removed.
            FfiConverterTypeHttpRequestAdapter.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // The handle returned by handleMap.clone is handed back to Rust as a second reference
            // to the same adapter.
            return FfiConverterTypeHttpRequestAdapter.handleMap.clone(handle)
        }
    }

    /**
     * The arguments are positional: free, clone, then the interface's one method.
     */
    internal var vtable: UniffiVTableCallbackInterfaceHttpRequestAdapter.UniffiByValue =
        UniffiVTableCallbackInterfaceHttpRequestAdapter.UniffiByValue(
        uniffiFree,
        uniffiClone,
                prepare,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_network_fn_init_callback_vtable_httprequestadapter(vtable)
    }
}
