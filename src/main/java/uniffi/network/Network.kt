/*
 * Connects Kotlin callers to a native Rust library through UniFFI-style calls. It chooses the
 * library name, checks the native contract version and per-function checksums, and turns native
 * status codes into Kotlin exceptions. Synchronous calls pass a fresh UniffiRustCallStatus into
 * the native function and then hand it to uniffiCheckCallStatus. Async calls get a future handle
 * from the native side; uniffiRustCallAsync polls it, suspending the coroutine between polls, then
 * completes it, checks the status, lifts the result and frees the handle. Calls in the other
 * direction, where native code invokes Kotlin, go through the uniffiTraitInterfaceCall helpers,
 * which record failures in the native-supplied status instead of throwing. The continuation handle
 * map is the state shared between each suspended poll and the native wake-up callback.
 */
package uniffi.network

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Poll result that ends the polling loop in uniffiRustCallAsync; that loop polls again on any
 * other byte.
 */
const val UNIFFI_RUST_FUTURE_POLL_READY: Byte = 0.toByte()

/**
 * Poll result meaning the native future has made progress but is not finished; the loop treats it
 * like any non-READY byte and polls again.
 */
const val UNIFFI_RUST_FUTURE_POLL_WAKE: Byte = 1.toByte()

const val IDX_CALLBACK_FREE: Int = 0

internal const val UNIFFI_CALLBACK_SUCCESS: Int = 0

internal const val UNIFFI_CALLBACK_ERROR: Int = 1

internal const val UNIFFI_CALLBACK_UNEXPECTED_ERROR: Int = 2

/**
 * Each poll in uniffiRustCallAsync inserts its continuation here and passes the returned handle to
 * the native poll function together with uniffiRustFutureContinuationCallbackImpl; through that
 * handle the continuation is later resumed with a Byte poll result.
 */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

/**
 * Codes stored in UniffiRustCallStatus.code. The uniffiTraitInterfaceCall helpers write 1 when the
 * thrown value matches the declared error type and 2 for anything else; with 2, error_buf holds a
 * lowered string message.
 */
internal const val UNIFFI_CALL_SUCCESS: Byte = 0.toByte()

internal const val UNIFFI_CALL_ERROR: Byte = 1.toByte()

internal const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2.toByte()

@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

/**
 * Uses java.lang.ref.Cleaner when the runtime has that class (Java 9 and later) and falls back to
 * UniffiJnaCleaner otherwise. Class.forName serves only as a presence probe and its result is
 * discarded; ClassNotFoundException picks the fallback.
 */
internal fun  UniffiCleaner.Companion.create(): UniffiCleaner {
    try {
        Class.forName("java.lang.ref.Cleaner")
        return JavaLangRefCleaner()
    } catch (cnfe: ClassNotFoundException) {
        return UniffiJnaCleaner()
    }
}

/**
 * Compares each checksum reported by the native library with the constant stored in these bindings
 * and throws at the first mismatch. A native build that no longer matches these bindings therefore
 * fails at load time, before any of its functions is called. The checks cover top-level functions,
 * object methods, callback-interface methods and constructors. Adding or changing an exported item
 * requires regenerating these constants together with the native library.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    if (lib.uniffi_network_checksum_func_ntp_clear_global_proxy() != 28863.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_func_ntp_inject_root_certificates() != 5238.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Negative literals are put in parentheses before toShort because unary minus on a Short
    // yields an Int, and an Int would not compare equal to the Short checksum.
    if (lib.uniffi_network_checksum_func_ntp_set_allow_untrust_ssl() != (-7589).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_func_ntp_set_global_proxy() != 5631.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_func_ntp_http_shared() != (-17184).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_func_ntp_current_network_state() != 2715.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_func_ntp_update_network_state() != 28083.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpnetworkbootstrap_flush_network_metrics() != 26721.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpnetworkbootstrap_register_network_metrics_event_listener() != (-27193).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpnetworkbootstrap_unregister_all_network_metrics_event_listener() != (-21799).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpheaders_ffi_append() != (-18676).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpheaders_ffi_get() != (-8105).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpheaders_ffi_get_all() != (-2684).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpheaders_ffi_insert() != (-10836).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpheaders_ffi_is_empty() != 14356.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpheaders_ffi_iter() != (-13947).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpheaders_ffi_remove() != (-8234).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_sselistener_on_event() != 5825.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_httpeventlistener_on_event() != (-20419).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_httprequestadapter_prepare() != 8467.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_cancel_request() != 6102.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_create_download() != (-9726).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_create_request() != 31507.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_create_sse() != 29006.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_create_upload() != 754.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_register_http_event_listener() != (-6960).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_register_http_request_adapter() != 3338.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_reset() != 7.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_send() != (-16973).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_set_base_url() != (-15172).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_set_default_header() != 24281.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_set_signature() != 17251.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_set_timeout_ms() != 22227.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_unregister_all_http_event_listener() != (-28772).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntphttp_unregister_all_http_request_adapter() != (-25720).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpresponse_body_bytes() != 31281.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpresponse_body_utf8() != 30397.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpresponse_get_header() != (-30069).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpresponse_header_values() != 22531.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpresponse_headers() != (-22545).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpresponse_is_success() != 3219.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpresponse_status() != (-9547).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpssetask_cancel() != (-23864).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpssetask_pause() != 2369.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpssetask_register_sse_listener() != (-25769).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpssetask_resume() != (-24013).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpssetask_send() != 23057.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpssetask_status() != (-22402).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpssetask_unregister_all_sse_listener() != (-23009).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpdownloadtransfer_cancel() != 28834.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpdownloadtransfer_register_transfer_progress_listener() != (-9379).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpdownloadtransfer_send() != 25345.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpdownloadtransfer_status() != (-18670).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpdownloadtransfer_unregister_all_transfer_progress_listener() != (-623).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpuploadtransfer_cancel() != (-29181).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpuploadtransfer_register_transfer_progress_listener() != (-28597).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpuploadtransfer_send() != 1304.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpuploadtransfer_status() != (-3209).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_ntpuploadtransfer_unregister_all_transfer_progress_listener() != 16469.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_transferprogresslistener_on_progress() != (-5027).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_method_networkmetricseventlistener_on_snapshot() != (-25199).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_constructor_ntpnetworkbootstrap_shared() != (-8010).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_constructor_ntpheaders_ffi_new() != 12851.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_network_checksum_constructor_ntphttp_new() != (-18552).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

internal const val UNIFFI_HANDLEMAP_INITIAL: Long = 1

internal const val UNIFFI_HANDLEMAP_DELTA: Long = 2

// Referencing both library objects forces the native libraries to be loaded and checked.
fun uniffiEnsureInitialized() {
    // Naming an object here forces its class initializer to run, and IntegrityCheckingUniffiLib
    // runs first. Repeated calls are cheap because an object is initialized at most once per class
    // loader.
    IntegrityCheckingUniffiLib
    UniffiLib
}

/**
 * Drives a native future handle to completion. Each loop iteration suspends and hands pollFunc the
 * future, the shared wake callback and a fresh continuation handle, then resumes with the byte the
 * native side reports. Once that byte is UNIFFI_RUST_FUTURE_POLL_READY, completeFunc fills a
 * status, uniffiCheckCallStatus turns a failed status into an exception, and liftFunc converts the
 * raw F into T. Callers must not free rustFuture themselves, because the finally block does it.
 */
internal suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    try {
        // Poll the future until Rust reports it as ready
        do {
            // Each poll registers its own continuation and handle, because a continuation can be
            // resumed only once; a non-READY result therefore needs a new one on the next
            // iteration.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation)
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

        // completeFunc is called only after READY. It writes the outcome into status and returns
        // the raw value, which is meaningless when status reports an error. That is why the check
        // comes before liftFunc, and a throw there means liftFunc never runs.
        val status = UniffiRustCallStatus()
        val completed = completeFunc(rustFuture, status)
        uniffiCheckCallStatus(errorHandler, status)
        return liftFunc(completed)
    } finally {
        // Also runs when the coroutine is cancelled while suspended in a poll or when the status
        // check throws, so the native future is released on every exit path. The handle must not
        // be used after this.
        freeFunc(rustFuture)
    }
}

/**
 * Takes no arguments and uses the void poll/complete/free functions, so the lift just yields Unit.
 * With UniffiNullRustCallStatusErrorHandler no declared error type is lifted, although a panic
 * status still becomes InternalException in uniffiCheckCallStatus.
 */
suspend fun `ntpClearGlobalProxy`() {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_network_fn_func_ntp_clear_global_proxy(
            
        ),
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * The result arrives as a serialized buffer, so the rust_buffer variants of poll, complete and
 * free are used, and FfiConverterTypeNtpReachabilitySnapshot.lift decodes it after the status
 * check passes.
 */
suspend fun `ntpCurrentNetworkState`(): NtpReachabilitySnapshot {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_network_fn_func_ntp_current_network_state(
            
        ),
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpReachabilitySnapshot.lift(it) },
        
        // Error FFI converter
UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Unlike the other top-level functions here, this call is synchronous. uniffiRustCall passes a
 * status into the native function and checks it, and only then is the raw return value wrapped by
 * FfiConverterTypeNtpHttp.lift.
 */
fun `ntpHttpShared`(): NtpHttp {
    return FfiConverterTypeNtpHttp.lift(uniffiRustCall() { _status ->
    UniffiLib.uniffi_network_fn_func_ntp_http_shared(_status)
})
}

/**
 * certs is lowered as an argument to the native call, which runs before uniffiRustCallAsync enters
 * its try block. If lowering throws, no future exists yet and nothing needs freeing.
 */
suspend fun `ntpInjectRootCertificates`(`certs`: List<ByteArray>) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_network_fn_func_ntp_inject_root_certificates(
            FfiConverterSequenceByteArray.lower(`certs`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * The Boolean is lowered by FfiConverterBoolean before the future is created; as with the other
 * void calls, completion yields Unit.
 */
suspend fun `ntpSetAllowUntrustSsl`(`allow`: kotlin.Boolean) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_network_fn_func_ntp_set_allow_untrust_ssl(
            FfiConverterBoolean.lower(`allow`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
UniffiNullRustCallStatusErrorHandler,
    )
}

@Throws(NtpNetworkException::class)
suspend fun `ntpSetGlobalProxy`(`config`: NtpProxyConfig) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_network_fn_func_ntp_set_global_proxy(
            FfiConverterTypeNtpProxyConfig.lower(`config`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
NtpNetworkException.ErrorHandler,
    )
}

/**
 * Lowers the snapshot with FfiConverterTypeNtpReachabilitySnapshot, the counterpart of the lift
 * used by ntpCurrentNetworkState; like the other void calls, it yields Unit on completion.
 */
suspend fun `ntpUpdateNetworkState`(`snapshot`: NtpReachabilitySnapshot) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_network_fn_func_ntp_update_network_state(
            FfiConverterTypeNtpReachabilitySnapshot.lower(`snapshot`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Used when native code calls into a Kotlin implementation. The result of makeCall goes to
 * writeReturn, and any Throwable, Errors included, is caught and recorded in callStatus as
 * UNIFFI_CALL_UNEXPECTED_ERROR instead of propagating across the FFI boundary.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        
        writeReturn(makeCall())
        
    } catch(e: kotlin.Throwable) {
        // stackTraceToString can itself throw if the throwable's own methods throw. That failure
        // is swallowed and an empty message is sent, so no exception escapes to the native caller.
        val stackTrace = try {
            e.stackTraceToString()
        } catch (_: kotlin.Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(stackTrace)
    }
}

/**
 * Works like uniffiTraitInterfaceCall, except that a throwable of the declared type E is recorded
 * as UNIFFI_CALL_ERROR with lowerError's buffer, so the native side can rebuild the typed error.
 * Anything else becomes UNIFFI_CALL_UNEXPECTED_ERROR carrying toString() rather than a stack
 * trace. E must be reified for the is-check to work at runtime.
 */
internal inline fun <T, reified E: Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue
) {
    try {
        
        writeReturn(makeCall())
        
    } catch(e: kotlin.Throwable) {
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        }
        else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

/**
 * Both sides must report the same contract version number: these bindings use the literal 30 and
 * the native library reports its own. Any difference throws a RuntimeException.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_network_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Decides what a filled UniffiRustCallStatus means. Success returns normally. An expected error is
 * lifted by errorHandler and thrown. A panic becomes InternalException with the message from
 * error_buf, or "Rust panic" when the buffer is empty. Any other code throws InternalException
 * naming it; for example, code 7 gives "Unknown rust call status: 7".
 */
@Suppress("UNUSED_PARAMETER")
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // lift returns an exception rather than throwing it, so the throw happens here and the
        // caller's return value is never used.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a RustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/**
 * For native calls without a declared error type. The callback must pass status to the native
 * function, which fills it before returning. When the status is not success, the exception from
 * uniffiCheckCallStatus means return_value is never handed back.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val return_value = callback(status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    return return_value
}

/**
 * Same flow as uniffiRustCall, except that an error status is lifted into E by the given
 * errorHandler instead of the null handler.
 */
internal inline fun <U, reified E: Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U
): U {
    val status = UniffiRustCallStatus()
    val return_value = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return return_value
}

// Runs the block and destroys the object afterwards.
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R {
    // destroy runs even when block throws. Any exception from destroy is dropped, so it never
    // replaces the block's own exception or result. A null receiver is passed to block unchanged
    // and nothing is destroyed.
    try {
        return block(this)
    } finally {
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
}
