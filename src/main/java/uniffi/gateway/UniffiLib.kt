/*
 * Binds the gateway library's C functions to Kotlin through JNA, registering them once when the
 * object is first used. They fall into three groups: rust_future poll, complete and free functions
 * for each return kind (i8, rust_buffer, void); rustbuffer alloc and free; and four ntp functions
 * that take their string arguments as RustBuffers and return a Long.
 */
package uniffi.gateway

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {
    init {
        Native.register(UniffiLib::class.java, findLibraryName("gateway"))
    }

    /**
     * The complete functions report failure through their UniffiRustCallStatus argument, while the
     * poll and free functions take no status.
     */
    external fun ffi_gateway_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte

    external fun ffi_gateway_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_gateway_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun ffi_gateway_rust_future_free_i8(`handle`: Long,
    ): Unit

    external fun ffi_gateway_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit

    external fun ffi_gateway_rust_future_free_void(`handle`: Long,
    ): Unit

    /**
     * The callback and callbackData passed to poll are handed to native code, which later calls
     * that callback with the data.
     */
    external fun ffi_gateway_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_gateway_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_gateway_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    /**
     * The size is a signed Long here; RustBuffer.alloc converts its ULong size with toLong()
     * before calling.
     */
    external fun ffi_gateway_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_gateway_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * String arguments travel as RustBuffer.ByValue, the form FfiConverterString.lower produces.
     */
    external fun uniffi_gateway_fn_func_ntp_load_entry_json(`json`: RustBuffer.ByValue,
    ): Long

    /**
     * The two buffers are passed in the order service, then path.
     */
    external fun uniffi_gateway_fn_func_ntp_resolve(`service`: RustBuffer.ByValue,`path`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_gateway_fn_func_ntp_set_application_name(`name`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_gateway_fn_func_ntp_set_zone(`zone`: RustBuffer.ByValue,
    ): Long
}
