/*
 * Binds the native "network" library to Kotlin through JNA direct mapping and declares every
 * native entry point these bindings call. The init block runs once, on first use of UniffiLib: it
 * binds the external functions, installs the five callback-interface vtables, then runs the shared
 * initialization check. Object handles cross the boundary as Long, while strings, records and
 * payloads cross as RustBuffer.ByValue. Calls that take a UniffiRustCallStatus finish
 * synchronously and report failure through it. Calls without one return a future handle that the
 * matching ffi_network_rust_future_* poll, complete and free functions drive to a result.
 */
package uniffi.network

import com.sun.jna.Native
import uniffi.ffi.uniffiEnsureInitialized

// The Library

internal object UniffiLib {
    /**
     * Created on first read, not in init, so loading the library builds no cleaner until some
     * caller asks for it; after that every reader gets the same instance.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    /**
     * Order matters: the externals must be bound before the vtable registrations that follow,
     * because those receive this object and reach the native library through it. If binding
     * throws, class initialization fails and every later use of UniffiLib fails too.
     */
    init {
        // Binds every external fun declared in this object to the library whose name
        // findLibraryName returns for the "network" component.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "network"))
        // Each registration is handed this object so it can pass its callback table to the
        // matching init_callback_vtable function declared below.
        uniffiCallbackInterfaceHttpEventListener.register(lib = UniffiLib)
        uniffiCallbackInterfaceHttpRequestAdapter.register(lib = UniffiLib)
        uniffiCallbackInterfaceNetworkMetricsEventListener.register(lib = UniffiLib)
        uniffiCallbackInterfaceSseListener.register(lib = UniffiLib)
        uniffiCallbackInterfaceTransferProgressListener.register(lib = UniffiLib)

        // Called last, once the library is bound and all five vtables are installed.
        uniffiEnsureInitialized()

    }

    /**
     * Each clone_/free_ pair manages object handles: clone returns a further handle to the same
     * native object, and every handle obtained must reach the matching free exactly once, after
     * which it must not be used.
     */
    external fun uniffi_network_fn_clone_httpeventlistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_httpeventlistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * Receives the table of Kotlin functions that native code calls when it invokes an
     * HttpEventListener; installed once from init.
     */
    external fun uniffi_network_fn_init_callback_vtable_httpeventlistener(
        `vtable`: UniffiVTableCallbackInterfaceHttpEventListener,
    ): Unit

    /**
     * Synchronous: failure is written into uniffi_out_err instead of being returned. The event
     * arrives serialized in a RustBuffer.
     */
    external fun uniffi_network_fn_method_httpeventlistener_on_event(
        `ptr`: Long,
        `event`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_httprequestadapter(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_httprequestadapter(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_init_callback_vtable_httprequestadapter(
        `vtable`: UniffiVTableCallbackInterfaceHttpRequestAdapter,
    ): Unit

    /**
     * The returned RustBuffer belongs to the caller, who must release it through
     * ffi_network_rustbuffer_free once its contents are read.
     */
    external fun uniffi_network_fn_method_httprequestadapter_prepare(
        `ptr`: Long,
        `headers`: RustBuffer.ByValue,
        `url`: RustBuffer.ByValue,
        `method`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun uniffi_network_fn_clone_networkmetricseventlistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_networkmetricseventlistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_init_callback_vtable_networkmetricseventlistener(
        `vtable`: UniffiVTableCallbackInterfaceNetworkMetricsEventListener,
    ): Unit

    external fun uniffi_network_fn_method_networkmetricseventlistener_on_snapshot(
        `ptr`: Long,
        `snapshot`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_ntpdownloadtransfer(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_ntpdownloadtransfer(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * No status parameter, so the Long is a future handle rather than a result; errors only appear
     * when the future is completed with the complete_* function for its return type.
     */
    external fun uniffi_network_fn_method_ntpdownloadtransfer_cancel(`ptr`: Long): Long

    /**
     * Takes a status parameter, so it runs synchronously and its Long is a plain return value,
     * unlike the future handles of the status-less calls. handler is a Long handle for the Kotlin
     * listener, and bag is a serialized buffer.
     */
    external fun uniffi_network_fn_method_ntpdownloadtransfer_register_transfer_progress_listener(
        `ptr`: Long,
        `handler`: Long,
        `bag`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    /**
     * send and status both return future handles that must be polled, completed and then freed.
     */
    external fun uniffi_network_fn_method_ntpdownloadtransfer_send(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpdownloadtransfer_status(`ptr`: Long): Long

    /**
     * Synchronous, and returns nothing beyond what it writes into the status.
     */
    external fun uniffi_network_fn_method_ntpdownloadtransfer_unregister_all_transfer_progress_listener(
        `ptr`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_ntpheaders(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_ntpheaders(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * Constructor: the returned Long is a new object handle, so it must eventually be passed to
     * free_ntpheaders.
     */
    external fun uniffi_network_fn_constructor_ntpheaders_ffi_new(uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Every ntpheaders_ffi_* method below is status-less and returns a future handle, even simple
     * queries such as is_empty.
     */
    external fun uniffi_network_fn_method_ntpheaders_ffi_append(
        `ptr`: Long,
        `key`: RustBuffer.ByValue,
        `value`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntpheaders_ffi_get(`ptr`: Long, `key`: RustBuffer.ByValue): Long

    external fun uniffi_network_fn_method_ntpheaders_ffi_get_all(
        `ptr`: Long, `key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntpheaders_ffi_insert(
        `ptr`: Long,
        `key`: RustBuffer.ByValue,
        `value`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntpheaders_ffi_is_empty(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpheaders_ffi_iter(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpheaders_ffi_remove(
        `ptr`: Long, `key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_clone_ntphttp(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_ntphttp(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * Returns a fresh NtpHttp handle, unlike ntp_http_shared further down, which is a separate
     * top-level call.
     */
    external fun uniffi_network_fn_constructor_ntphttp_new(uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_network_fn_method_ntphttp_cancel_request(`ptr`: Long, `requestId`: Long): Long

    /**
     * The create_* methods take their options serialized in a RustBuffer and return future
     * handles.
     */
    external fun uniffi_network_fn_method_ntphttp_create_download(
        `ptr`: Long,
        `options`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntphttp_create_request(
        `ptr`: Long,
        `options`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntphttp_create_sse(
        `ptr`: Long,
        `request`: RustBuffer.ByValue,
        `options`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntphttp_create_upload(
        `ptr`: Long,
        `options`: RustBuffer.ByValue,
    ): Long

    /**
     * Both register_ calls on NtpHttp follow the same synchronous handler/bag pattern as the
     * transfer listeners.
     */
    external fun uniffi_network_fn_method_ntphttp_register_http_event_listener(
        `ptr`: Long,
        `handler`: Long,
        `bag`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_method_ntphttp_register_http_request_adapter(
        `ptr`: Long,
        `handler`: Long,
        `bag`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    /**
     * env is passed serialized in a RustBuffer, while index is passed as a raw Int.
     */
    external fun uniffi_network_fn_method_ntphttp_reset(
        `ptr`: Long,
        `env`: RustBuffer.ByValue,
        `index`: Int,
    ): Long

    external fun uniffi_network_fn_method_ntphttp_send(`ptr`: Long, `requestId`: Long): Long

    external fun uniffi_network_fn_method_ntphttp_set_base_url(
        `ptr`: Long, `url`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntphttp_set_default_header(
        `ptr`: Long,
        `key`: RustBuffer.ByValue,
        `value`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntphttp_set_signature(
        `ptr`: Long,
        `aid`: RustBuffer.ByValue,
        `skey`: RustBuffer.ByValue,
    ): Long

    /**
     * The timeout is passed as a raw Long in milliseconds, not wrapped in a buffer.
     */
    external fun uniffi_network_fn_method_ntphttp_set_timeout_ms(`ptr`: Long, `ms`: Long): Long

    external fun uniffi_network_fn_method_ntphttp_unregister_all_http_event_listener(
        `ptr`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_method_ntphttp_unregister_all_http_request_adapter(
        `ptr`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_ntpnetworkbootstrap(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_ntpnetworkbootstrap(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * Obtains an NtpNetworkBootstrap handle through its shared constructor; like other handles, it
     * is released with free_ntpnetworkbootstrap.
     */
    external fun uniffi_network_fn_constructor_ntpnetworkbootstrap_shared(uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_network_fn_method_ntpnetworkbootstrap_flush_network_metrics(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpnetworkbootstrap_register_network_metrics_event_listener(
        `ptr`: Long,
        `handler`: Long,
        `bag`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_method_ntpnetworkbootstrap_unregister_all_network_metrics_event_listener(
        `ptr`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_ntpresponse(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_ntpresponse(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * Every NtpResponse accessor is asynchronous, so even reading the status code goes through the
     * future protocol.
     */
    external fun uniffi_network_fn_method_ntpresponse_body_bytes(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpresponse_body_utf8(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpresponse_get_header(
        `ptr`: Long, `key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntpresponse_header_values(
        `ptr`: Long, `key`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_network_fn_method_ntpresponse_headers(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpresponse_is_success(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpresponse_status(`ptr`: Long): Long

    external fun uniffi_network_fn_clone_ntpssetask(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_ntpssetask(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * cancel, pause, resume, send and status on the SSE task each return a future handle.
     */
    external fun uniffi_network_fn_method_ntpssetask_cancel(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpssetask_pause(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpssetask_register_sse_listener(
        `ptr`: Long,
        `handler`: Long,
        `bag`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_method_ntpssetask_resume(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpssetask_send(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpssetask_status(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpssetask_unregister_all_sse_listener(
        `ptr`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_ntpuploadtransfer(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_ntpuploadtransfer(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_method_ntpuploadtransfer_cancel(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpuploadtransfer_register_transfer_progress_listener(
        `ptr`: Long,
        `handler`: Long,
        `bag`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_method_ntpuploadtransfer_send(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpuploadtransfer_status(`ptr`: Long): Long

    external fun uniffi_network_fn_method_ntpuploadtransfer_unregister_all_transfer_progress_listener(
        `ptr`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_sselistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_sselistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_init_callback_vtable_sselistener(
        `vtable`: UniffiVTableCallbackInterfaceSseListener,
    ): Unit

    /**
     * Dispatches an SSE event to a listener object through the native side, with the event
     * serialized in a RustBuffer.
     */
    external fun uniffi_network_fn_method_sselistener_on_event(
        `ptr`: Long,
        `event`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_clone_transferprogresslistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_network_fn_free_transferprogresslistener(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    external fun uniffi_network_fn_init_callback_vtable_transferprogresslistener(
        `vtable`: UniffiVTableCallbackInterfaceTransferProgressListener,
    ): Unit

    /**
     * transferred is passed as a raw Long, while total is passed serialized in a RustBuffer.
     */
    external fun uniffi_network_fn_method_transferprogresslistener_on_progress(
        `ptr`: Long,
        `transferred`: Long,
        `total`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit

    /**
     * Top-level functions: all but ntp_http_shared are status-less and return future handles,
     * while ntp_http_shared returns an NtpHttp handle synchronously.
     */
    external fun uniffi_network_fn_func_ntp_clear_global_proxy(): Long

    external fun uniffi_network_fn_func_ntp_current_network_state(): Long

    external fun uniffi_network_fn_func_ntp_http_shared(uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_network_fn_func_ntp_inject_root_certificates(`certs`: RustBuffer.ByValue): Long

    /**
     * Booleans cross the boundary as one byte: 0 for false and 1 for true.
     */
    external fun uniffi_network_fn_func_ntp_set_allow_untrust_ssl(`allow`: Byte): Long

    external fun uniffi_network_fn_func_ntp_set_global_proxy(`config`: RustBuffer.ByValue): Long

    external fun uniffi_network_fn_func_ntp_update_network_state(`snapshot`: RustBuffer.ByValue): Long

    /**
     * Future protocol, repeated once per result type: poll with a continuation callback and
     * callbackData, and the callback later fires with that data and a poll result. Once it reports
     * ready, call complete_* to fetch the value and fill the status, then call free_* on the
     * handle. Example: a handle h whose result is a buffer goes through poll_rust_buffer(h, cb,
     * d), possibly several times, then complete_rust_buffer(h, status), then free_rust_buffer(h).
     */
    external fun ffi_network_rust_future_poll_u8(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    /**
     * Cancel asks the future to stop but does not release it; free_* is still required afterwards.
     */
    external fun ffi_network_rust_future_cancel_u8(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_u8(`handle`: Long): Unit

    /**
     * Unsigned results use the signed JVM type of the same width, so a u8 of 255 arrives here as
     * Byte -1 and must be widened with toUByte or an & 0xFF mask.
     */
    external fun ffi_network_rust_future_complete_u8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun ffi_network_rust_future_poll_i8(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_i8(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_i8(`handle`: Long): Unit

    external fun ffi_network_rust_future_complete_i8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun ffi_network_rust_future_poll_u16(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_u16(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_u16(`handle`: Long): Unit

    /**
     * Same width rule: a u16 of 65535 arrives as Short -1.
     */
    external fun ffi_network_rust_future_complete_u16(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Short

    external fun ffi_network_rust_future_poll_i16(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_i16(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_i16(`handle`: Long): Unit

    external fun ffi_network_rust_future_complete_i16(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Short

    external fun ffi_network_rust_future_poll_u32(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_u32(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_u32(`handle`: Long): Unit

    external fun ffi_network_rust_future_complete_u32(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Int

    external fun ffi_network_rust_future_poll_i32(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_i32(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_i32(`handle`: Long): Unit

    external fun ffi_network_rust_future_complete_i32(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Int

    external fun ffi_network_rust_future_poll_u64(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_u64(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_u64(`handle`: Long): Unit

    /**
     * A u64 above Long.MAX_VALUE arrives as a negative Long; for example, 2^63 arrives as
     * Long.MIN_VALUE.
     */
    external fun ffi_network_rust_future_complete_u64(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun ffi_network_rust_future_poll_i64(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_i64(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_i64(`handle`: Long): Unit

    external fun ffi_network_rust_future_complete_i64(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun ffi_network_rust_future_poll_f32(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_f32(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_f32(`handle`: Long): Unit

    external fun ffi_network_rust_future_complete_f32(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Float

    external fun ffi_network_rust_future_poll_f64(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_f64(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_f64(`handle`: Long): Unit

    external fun ffi_network_rust_future_complete_f64(
        `handle`: Long, uniffi_out_err: UniffiRustCallStatus,
    ): Double

    external fun ffi_network_rust_future_poll_rust_buffer(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_rust_buffer(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_rust_buffer(`handle`: Long): Unit

    /**
     * The buffer returned on success belongs to the caller and must be freed after it is read.
     */
    external fun ffi_network_rust_future_complete_rust_buffer(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun ffi_network_rust_future_poll_void(
        `handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long,
    ): Unit

    external fun ffi_network_rust_future_cancel_void(`handle`: Long): Unit

    external fun ffi_network_rust_future_free_void(`handle`: Long): Unit

    /**
     * A void future yields no value, so completing it only reports success or failure through the
     * status.
     */
    external fun ffi_network_rust_future_complete_void(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Allocates a buffer of size bytes in native memory, to be filled and handed to a native call
     * or released with rustbuffer_free.
     */
    external fun ffi_network_rustbuffer_alloc(`size`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Builds a RustBuffer from a ForeignBytes view of JVM-side memory.
     */
    external fun ffi_network_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Releases a native buffer; the buffer must not be read or freed again afterwards.
     */
    external fun ffi_network_rustbuffer_free(`buf`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Takes ownership of buf and returns a buffer with room for additional more bytes; only the
     * returned buffer may be used afterwards.
     */
    external fun ffi_network_rustbuffer_reserve(`buf`: RustBuffer.ByValue, `additional`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

}
