/*
 * Declares the native entry points of the call_trace_ffi library as Kotlin external functions and
 * binds them through JNA direct mapping the first time the object is touched. Calls that can fail
 * take a UniffiRustCallStatus as their last argument, which the native side fills in; structured
 * values travel as RustBuffer.ByValue. Calls that return a Long and take no status return the same
 * type that the rust_future functions below take as their handle. The init block binds the library
 * before it registers the two callback vtables.
 */
package uniffi.call_trace_ffi

import com.sun.jna.Native
import uniffi.ffi.uniffiEnsureInitialized

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {
    // Callers written against the interface form of this library reach it through INSTANCE.
    internal val INSTANCE: UniffiLib
        get() = this

    /**
     * Each of the three handle types has a clone and free pair: clone returns another Long handle,
     * and every handle that is obtained, cloned or constructed is released through the matching
     * free.
     */
    external fun uniffi_call_trace_ffi_fn_clone_diagnosticeventlistener(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_call_trace_ffi_fn_free_diagnosticeventlistener(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * ptr is the listener's handle, and event arrives as serialized bytes in a RustBuffer passed
     * by value.
     */
    external fun uniffi_call_trace_ffi_fn_method_diagnosticeventlistener_on_diagnostic_event(`ptr`: Long,`event`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_call_trace_ffi_fn_clone_ntptraceexportclient(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_call_trace_ffi_fn_free_ntptraceexportclient(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Takes no object argument; the returned Long is the client handle that the methods below
     * expect as ptr.
     */
    external fun uniffi_call_trace_ffi_fn_constructor_ntptraceexportclient_new(uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Has no status argument, so no failure is written back by this call itself; any result comes
     * only through the returned Long.
     */
    external fun uniffi_call_trace_ffi_fn_method_ntptraceexportclient_get_diagnostic_retention_mode(`ptr`: Long,): Long
    external fun uniffi_call_trace_ffi_fn_method_ntptraceexportclient_get_diagnostic_snapshot(`ptr`: Long,): Long
    external fun uniffi_call_trace_ffi_fn_method_ntptraceexportclient_get_recent_diagnostic_events(`ptr`: Long,`limit`: Int,`filter`: RustBuffer.ByValue,): Long
    /**
     * listener is a Long handle for a callback object, not a buffer, while filter and bag are
     * serialized; the status should be checked before the returned Long is used.
     */
    external fun uniffi_call_trace_ffi_fn_method_ntptraceexportclient_register_diagnostic_event(`ptr`: Long,`listener`: Long,`filter`: RustBuffer.ByValue,`bag`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_call_trace_ffi_fn_method_ntptraceexportclient_register_trace_export_event(`ptr`: Long,`handler`: Long,`bag`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_call_trace_ffi_fn_method_ntptraceexportclient_set_diagnostic_retention_mode(`ptr`: Long,`mode`: RustBuffer.ByValue,): Long
    external fun uniffi_call_trace_ffi_fn_method_ntptraceexportclient_unregister_all_trace_export_event(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_call_trace_ffi_fn_clone_traceexporteventlistener(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_call_trace_ffi_fn_free_traceexporteventlistener(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_call_trace_ffi_fn_method_traceexporteventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_call_trace_ffi_fn_func_ntp_export_latest_trace(`persistRoot`: RustBuffer.ByValue,): Long
    external fun uniffi_call_trace_ffi_fn_func_ntp_export_traces_since(`persistRoot`: RustBuffer.ByValue,`sinceEpochMs`: Long,): Long
    external fun uniffi_call_trace_ffi_fn_func_ntp_get_slow_trace_config(): Long
    external fun uniffi_call_trace_ffi_fn_func_ntp_get_slow_trace_thresholds(): Long
    external fun uniffi_call_trace_ffi_fn_func_ntp_parse_slow_trace_payload(`payloadVersion`: Int,`payloadJson`: RustBuffer.ByValue,): Long
    external fun uniffi_call_trace_ffi_fn_func_ntp_set_slow_trace_config(`config`: RustBuffer.ByValue,): Long
    external fun uniffi_call_trace_ffi_fn_func_ntp_set_slow_trace_thresholds(`thresholds`: RustBuffer.ByValue,): Long
    external fun uniffi_call_trace_ffi_fn_func_ntp_set_trace_collection_mode(`mode`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * The returned buffer belongs to the Kotlin side, which reads it only if the status reports
     * success and then releases it with ffi_call_trace_ffi_rustbuffer_free.
     */
    external fun uniffi_call_trace_ffi_fn_func_ntp_trace_collection_mode(uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * JNA passes a plain Structure parameter by reference, so if the native side keeps the
     * pointer, the Kotlin vtable object must stay reachable.
     */
    external fun uniffi_call_trace_ffi_fn_init_callback_vtable_diagnosticeventlistener(`vtable`: UniffiVTableCallbackInterfaceDiagnosticEventListener,
    ): Unit
    external fun uniffi_call_trace_ffi_fn_init_callback_vtable_traceexporteventlistener(`vtable`: UniffiVTableCallbackInterfaceTraceExportEventListener,
    ): Unit
    /**
     * alloc creates a buffer of size bytes on the native side, and each such buffer ends with one
     * call to free.
     */
    external fun ffi_call_trace_ffi_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_call_trace_ffi_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_call_trace_ffi_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Takes the buffer by value and returns the one to keep using, with room for at least
     * additional more bytes; the buffer that was passed in should not be used again.
     */
    external fun ffi_call_trace_ffi_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Each result type has four calls. poll registers callback, which native code invokes with
     * callbackData and a poll result when the future can make progress. Once it is ready, complete
     * yields the value and fills in the status, and free then releases the handle. cancel stops a
     * future that has not finished.
     */
    external fun ffi_call_trace_ffi_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * u8 comes back in a signed Byte, so 200 arrives as -56 and is recovered with toUByte().
     */
    external fun ffi_call_trace_ffi_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_call_trace_ffi_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_i8(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_call_trace_ffi_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * u16 is carried in a Short the same way: 40000 arrives as -25536 until it is converted with
     * toUShort().
     */
    external fun ffi_call_trace_ffi_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_call_trace_ffi_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_i16(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_call_trace_ffi_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_u32(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_call_trace_ffi_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_i32(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_call_trace_ffi_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * u64 uses the full Long bit pattern, so values of 2^63 and above read as negative.
     */
    external fun ffi_call_trace_ffi_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_call_trace_ffi_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_i64(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_call_trace_ffi_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_f32(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun ffi_call_trace_ffi_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_f64(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    external fun ffi_call_trace_ffi_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * As with synchronous buffer results, the completed RustBuffer belongs to the caller, who
     * frees it after reading it.
     */
    external fun ffi_call_trace_ffi_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_call_trace_ffi_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_cancel_void(`handle`: Long,
    ): Unit
    external fun ffi_call_trace_ffi_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Yields no value, but complete is still needed so that the status shows whether the future
     * ended in an error or a panic.
     */
    external fun ffi_call_trace_ffi_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * Built on first access rather than in init, so loading UniffiLib creates no cleaner until
     * something asks for one.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    // Binds the native methods above, then installs the callback vtables.
    init {
        // Binds every external fun in this class to the library that findLibraryName resolves for
        // call_trace_ffi; none of them can be called before this returns, so it runs ahead of the
        // vtable registrations.
        Native.register(UniffiLib::class.java, findLibraryName("call_trace_ffi"))
        uniffiCallbackInterfaceDiagnosticEventListener.register(this)
        uniffiCallbackInterfaceTraceExportEventListener.register(this)
        uniffiEnsureInitialized()
    }
}
