/*
 * Binds the exported C functions of the native cache_kv library through JNA direct mapping and
 * registers them when the object is first touched. The top-level ntp_* functions and the
 * NtpKvStore methods take lowered arguments and return a Long. The rust_future poll, complete and
 * free functions each take a Long handle. The rustbuffer alloc and free functions manage the
 * buffers that carry strings and compound values, and clone and free manage the NtpKvStore Longs.
 */
package uniffi.cache_kv

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {
    /**
     * Built by UniffiCleaner.create() only when first read, so loading this object alone builds no
     * cleaner. The default lazy delegate also makes that first creation synchronized.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    // Callers written against the interface form of this library reach it through INSTANCE.
    internal val INSTANCE: UniffiLib
        get() = this

    init {
        // The external funs below can't be used until this call binds them to the library that
        // findLibraryName resolves for cache_kv.
        Native.register(UniffiLib::class.java, findLibraryName("cache_kv"))
    }

    /**
     * The complete_* functions fetch the result of the rust_future named by handle and report
     * errors through uniffi_out_err. i8, RustBuffer and void are the only result kinds bound here.
     */
    external fun ffi_cache_kv_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte

    external fun ffi_cache_kv_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_cache_kv_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * The free_* functions release the rust_future named by handle. There is one per result kind,
     * matching the complete_* and poll_* sets.
     */
    external fun ffi_cache_kv_rust_future_free_i8(`handle`: Long,
    ): Unit

    external fun ffi_cache_kv_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit

    external fun ffi_cache_kv_rust_future_free_void(`handle`: Long,
    ): Unit

    /**
     * The poll_* functions pass the handle, a continuation callback and a Long callbackData to
     * native code, and return nothing.
     */
    external fun ffi_cache_kv_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_cache_kv_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_cache_kv_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    /**
     * size is a Long here, while FfiConverter passes RustBuffer.alloc a ULong. Failures come back
     * through uniffi_out_err.
     */
    external fun ffi_cache_kv_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    /**
     * Takes the buffer by value. liftFromRustBuffer and FfiConverterString.lift free each received
     * buffer in a finally block, whether reading succeeds or throws.
     */
    external fun ffi_cache_kv_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * Returns a Long for another reference to the NtpKvStore named by handle.
     */
    external fun uniffi_cache_kv_fn_clone_ntpkvstore(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_cache_kv_fn_free_ntpkvstore(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * This entry and every later fn_func or fn_method entry take no uniffi_out_err parameter and
     * return a Long rather than a typed result.
     */
    external fun uniffi_cache_kv_fn_func_ntp_clear_all_kv_tagged(`tag`: RustBuffer.ByValue,
    ): Long

    /**
     * Takes no arguments at all.
     */
    external fun uniffi_cache_kv_fn_func_ntp_get_default_kv_store(
    ): Long

    /**
     * String arguments such as namespace arrive as RustBuffers that FfiConverterString.lower fills
     * with raw UTF-8 bytes, with no length prefix.
     */
    external fun uniffi_cache_kv_fn_func_ntp_get_kv_store(`namespace`: RustBuffer.ByValue,
    ): Long

    /**
     * The tag comes before namespace in the argument order.
     */
    external fun uniffi_cache_kv_fn_func_ntp_get_kv_store_tagged(`tag`: RustBuffer.ByValue,`namespace`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_func_ntp_remove_kv_store_tagged(`tag`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_func_ntp_set_kv_store_path(`path`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_func_ntp_set_kv_store_path_tagged(`tag`: RustBuffer.ByValue,`path`: RustBuffer.ByValue,
    ): Long

    /**
     * Every NtpKvStore method takes the store's Long as ptr before its own arguments.
     */
    external fun uniffi_cache_kv_fn_method_ntpkvstore_all_keys(`ptr`: Long,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_clear(`ptr`: Long,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_contains_key(`ptr`: Long,`key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_get_bool(`ptr`: Long,`key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_get_double(`ptr`: Long,`key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_get_int(`ptr`: Long,`key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_get_long(`ptr`: Long,`key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_get_string(`ptr`: Long,`key`: RustBuffer.ByValue,
    ): Long

    /**
     * The Boolean arrives as the Byte that FfiConverterBoolean.lower produces, 1 or 0.
     */
    external fun uniffi_cache_kv_fn_method_ntpkvstore_put_bool(`ptr`: Long,`key`: RustBuffer.ByValue,`value`: Byte,
    ): Long

    /**
     * Double, Int and Long values pass as plain primitives, because their converters lower them
     * unchanged.
     */
    external fun uniffi_cache_kv_fn_method_ntpkvstore_put_double(`ptr`: Long,`key`: RustBuffer.ByValue,`value`: Double,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_put_int(`ptr`: Long,`key`: RustBuffer.ByValue,`value`: Int,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_put_long(`ptr`: Long,`key`: RustBuffer.ByValue,`value`: Long,
    ): Long

    /**
     * Both key and value are RustBuffers built from strings.
     */
    external fun uniffi_cache_kv_fn_method_ntpkvstore_put_string(`ptr`: Long,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_cache_kv_fn_method_ntpkvstore_remove(`ptr`: Long,`key`: RustBuffer.ByValue,
    ): Long

    /**
     * Besides ptr, reset takes an env buffer and an Int index instead of a key.
     */
    external fun uniffi_cache_kv_fn_method_ntpkvstore_reset(`ptr`: Long,`env`: RustBuffer.ByValue,`index`: Int,
    ): Long
}
