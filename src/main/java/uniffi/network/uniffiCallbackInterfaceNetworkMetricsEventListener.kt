/*
 * Lets Rust code send network metrics snapshots to a Kotlin listener held in
 * FfiConverterTypeNetworkMetricsEventListener.handleMap. onSnapshot looks the listener up by
 * handle, lifts the snapshot from its buffer, and calls it. Any failure is turned into call status
 * code 2 with a stack-trace string. The free and clone entries manage handle map entries, and
 * register hands the vtable to the library.
 */
package uniffi.network

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceNetworkMetricsEventListener {
    internal object onSnapshot: UniffiCallbackInterfaceNetworkMetricsEventListenerMethod0 {
        override fun callback(
                    uniffiHandle: Long,
                snapshot: RustBuffer.ByValue,
        uniffiOutReturn: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
            ) {
            val makeCall = { ->
                // Call callback method
                FfiConverterTypeNetworkMetricsEventListener.handleMap.get(uniffiHandle).onSnapshot(
                        FfiConverterTypeNtpNetworkMetricsSnapshot.lift(snapshot),
                    )
            }

            // The listener returns Unit, so nothing is written to the uniffiOutReturn pointer.
            val writeReturn = { _: Unit -> }

            // With no declared error type, every Throwable is caught and reported the same way.
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Unexpected error: report the stack trace as text
                val s = try {
                    // If building the stack trace throws, an empty string is used so the status
                    // still gets an error buffer.
                    e.stackTraceToString()
                } catch (ignored: Throwable) {
                    ""
                }
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(s)
            }

        }

    }


    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Called by Rust when it drops a listener handle.
            FfiConverterTypeNetworkMetricsEventListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // Gives Rust a further handle from the map for the same listener.
            return FfiConverterTypeNetworkMetricsEventListener.handleMap.clone(handle)
        }
    }

    internal var vtable: UniffiVTableCallbackInterfaceNetworkMetricsEventListener.UniffiByValue =
        UniffiVTableCallbackInterfaceNetworkMetricsEventListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
                onSnapshot,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        // This must run before Rust can invoke the listener's vtable entries.
        lib.uniffi_network_fn_init_callback_vtable_networkmetricseventlistener(vtable)
    }
}
