/*
 * Lets Rust code call a header provider written in Kotlin. Rust passes a handle and serialized
 * arguments; the headers callback finds the object in the handle map, lifts the arguments, calls
 * it, and lowers the returned map into the out-return buffer. Failures go back through the call
 * status and are not thrown across the native boundary. Free and clone drop or duplicate
 * handle-map entries, so Rust controls the object's lifetime, and register must run before Rust
 * can reach any of this.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.FfiConverterTypeImError
import uniffi.im_entity.ImException
import uniffi.network.FfiConverterTypeNtpMethod

internal object uniffiCallbackInterfaceImRequestHeaderProvider {
    internal object headers: UniffiCallbackInterfaceImRequestHeaderProviderMethod0 {
        override fun callback(
            uniffiHandle: Long,
        `headers`: RustBuffer.ByValue,
        `scene`: RustBuffer.ByValue,
        `url`: RustBuffer.ByValue,
        `method`: uniffi.network.RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) { 
            // The lambda wraps both the lifting and the call, so a lifting failure lands in the
            // same catch as an exception from the implementation.
            val makeCall = { ->
                FfiConverterTypeImRequestHeaderProvider.handleMap.get(uniffiHandle).`headers`(
                    FfiConverterMapStringString.lift(`headers`),
                        FfiConverterTypeImHeaderScene.lift(`scene`),
                        FfiConverterString.lift(`url`),
                        FfiConverterTypeNtpMethod.lift(`method`),
                )
            }
            // On success the map is lowered into a Rust buffer stored in uniffiOutReturn, and the
            // status code is not set here.
            val writeReturn = { value: Map<String, String> -> uniffiOutReturn.setValue(FfiConverterMapStringString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Throwable) {
                if (e is ImException) {
                    // Code 1: an expected error, passed back as a serialized ImError
                    uniffiCallStatus.code = 1.toByte()
                    val buffer = FfiConverterTypeImError.lower(e)
                    // Builds error_buf from the lowered buffer's capacity, length and data,
                    // converting the sizes to the ULong values that RustBuffer.create takes.
                    uniffiCallStatus.error_buf = RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
                } else {
                    var s = ""
                    // If building the stack trace throws, the empty string is sent instead, so the
                    // error report itself cannot throw.
                    try {
                        s = e.stackTraceToString()
                    } catch (e1: Throwable) {
                    }
                    // Code 2: an unexpected error, passed back as its stack trace
                    uniffiCallStatus.code = 2.toByte()
                    uniffiCallStatus.error_buf = FfiConverterString.lower(s)
                }
            }
        }
    }

    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removes the entry for this handle, after which a get with the same handle no longer
            // finds the object.
            FfiConverterTypeImRequestHeaderProvider.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            // Gives Rust a second handle to the same object, so each copy can be freed on its own.
            return FfiConverterTypeImRequestHeaderProvider.handleMap.clone(handle)
        }
    }

    /**
     * The order free, clone, then the method must match the native vtable layout that the library
     * reads.
     */
    internal var vtable = UniffiVTableCallbackInterfaceImRequestHeaderProvider.UniffiByValue(
        uniffiFree,
        uniffiClone,
        headers,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_im_foreign_trait_fn_init_callback_vtable_imrequestheaderprovider(vtable)
    }
}
