/*
 * Bridges Rust calls into a Kotlin message-send interceptor. Rust passes a handle, which is
 * resolved in FfiConverterTypeMessageSendInterceptor.handleMap. The arguments are lifted, and the
 * returned body is lowered into Rust's out buffer. Failures are reported through uniffiCallStatus
 * instead of propagating. uniffiFree and uniffiClone let Rust drop or duplicate handle entries,
 * and vtable bundles all three callbacks for register to hand to the native library.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.FfiConverterTypeImError
import uniffi.im_entity.FfiConverterTypeImSendMessageBody
import uniffi.im_entity.ImException
import uniffi.im_entity.ImSendMessageBody

object uniffiCallbackInterfaceMessageSendInterceptor {
    internal object onBeforeSend: UniffiCallbackInterfaceMessageSendInterceptorMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `cid`: RustBuffer.ByValue,
            `body`: uniffi.im_entity.RustBuffer.ByValue,
            uniffiOutReturn: uniffi.im_entity.RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The call is deferred so that a failed handle lookup, a failed lift or an exception
            // from the implementation all reach the catch below.
            val makeCall = { ->
                FfiConverterTypeMessageSendInterceptor.handleMap.get(uniffiHandle).onBeforeSend(
                    FfiConverterString.lift(`cid`),
                    FfiConverterTypeImSendMessageBody.lift(`body`),
                )
            }
            // On success only uniffiOutReturn is written; uniffiCallStatus is left unchanged.
            val writeReturn = { value: ImSendMessageBody -> uniffiOutReturn.setValue(FfiConverterTypeImSendMessageBody.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                // ImException is the declared error type, so it gets code 1 and a serialized
                // error; every other throwable gets code 2.
                if (e is ImException) {
                    uniffiCallStatus.code = 1
                    // The error is lowered with the im_entity converter and copied into this package's buffer type
                    val buffer = FfiConverterTypeImError.lower(e)
                    uniffiCallStatus.error_buf = RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
                } else {
                    // If rendering the stack trace itself throws, an empty string is sent so the
                    // code 2 path still completes.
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

    }
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeMessageSendInterceptor.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeMessageSendInterceptor.handleMap.clone(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceMessageSendInterceptor.UniffiByValue(
        uniffiFree,
        uniffiClone,
        onBeforeSend,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_messagesendinterceptor(vtable)
    }
}
