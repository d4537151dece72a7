package uniffi.network

import com.sun.jna.Pointer

internal object uniffiCallbackInterfaceTransferProgressListener {
    internal object onProgress: UniffiCallbackInterfaceTransferProgressListenerMethod0 {
        override fun callback(
                    uniffiHandle: Long,
                transferred: Long,
                total: RustBuffer.ByValue,
        uniffiOutReturn: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
            ) {
            // Looks up the listener by handle and lifts both counts before calling onProgress.
            val makeCall = { ->
                // Call callback method
                FfiConverterTypeTransferProgressListener.handleMap.get(uniffiHandle).onProgress(
                        FfiConverterLong.lift(transferred),
                        FfiConverterOptionalLong.lift(total),
                    )
            }

            // onProgress returns Unit, so uniffiOutReturn is left untouched.
            val writeReturn = { _: Unit -> }

            // Every throwable, including a failed handle lookup, is reported as code 2. The
            // message is the stack trace, or an empty string.
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // Unexpected error: report the stack trace as text
                val s = try {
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
            FfiConverterTypeTransferProgressListener.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            return FfiConverterTypeTransferProgressListener.handleMap.clone(handle)
        }
    }

    /**
     * Slot order is free, clone, then onProgress, matching the struct passed by value to Rust.
     */
    internal var vtable: UniffiVTableCallbackInterfaceTransferProgressListener.UniffiByValue =
        UniffiVTableCallbackInterfaceTransferProgressListener.UniffiByValue(
        uniffiFree,
        uniffiClone,
                onProgress,
        )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_network_fn_init_callback_vtable_transferprogresslistener(vtable)
    }
}
