/*
 * Exposes a native trace-export and slow-trace configuration library to Kotlin through UniFFI
 * glue. Each public function lowers its arguments into FFI values and calls a scaffolding symbol
 * on UniffiLib.INSTANCE. It then either checks a UniffiRustCallStatus synchronously or drives a
 * native future to completion through uniffiRustCallAsync, and lifts the result back into Kotlin
 * types. Native-to-Kotlin failures become typed exceptions via uniffiCheckCallStatus, while Kotlin
 * code called from native reports failures by writing a code and buffer into a status.
 * uniffiCheckContractApiVersion and uniffiCheckApiChecksums compare the loaded library against
 * values fixed in this file and throw on any difference.
 */
package uniffi.call_trace_ffi

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Codes a suspended continuation is resumed with; uniffiRustCallAsync keeps polling until it sees
 * READY, so any other value, WAKE included, triggers another poll of the same future.
 */
const val UNIFFI_RUST_FUTURE_POLL_READY: Byte = 0
const val UNIFFI_RUST_FUTURE_POLL_WAKE: Byte = 1

internal const val UNIFFI_HANDLEMAP_INITIAL = 1L
internal const val UNIFFI_HANDLEMAP_DELTA = 2L

/**
 * Values written to UniffiRustCallStatus.code; the trait-interface helpers below write ERROR for
 * the declared exception type and UNEXPECTED_ERROR for anything else.
 */
const val UNIFFI_CALL_SUCCESS = 0.toByte()
const val UNIFFI_CALL_ERROR = 1.toByte()
const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

const val IDX_CALLBACK_FREE = 0
const val UNIFFI_CALLBACK_SUCCESS = 0
const val UNIFFI_CALLBACK_ERROR = 1
const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

/**
 * Probes for the class by name: the loaded Class object is discarded, and only whether the lookup
 * throws ClassNotFoundException decides which cleaner is built.
 */
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // Use java.lang.ref.Cleaner when the runtime provides it.
        Class.forName("java.lang.ref.Cleaner").let {
            JavaLangRefCleaner()
        }
    } catch (e: ClassNotFoundException) {
        // Fall back to JNA if java.lang.ref.Cleaner is not available.
        UniffiJnaCleaner()
    }

@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

/**
 * Turns an already written status into control flow: success returns normally, an error is lifted
 * through errorHandler into E, a panic becomes InternalException, and anything else also becomes
 * InternalException naming the code. Call only after the native call has filled the status.
 */
internal fun <E : Exception> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatus,
) {
    if (status.isSuccess) {
        return
    } else if (status.isError) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic) {
        // A panic may carry its message in the error buffer.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        // Reached only for a code that none of the three checks above matched.
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/**
 * Creates a fresh status per call and checks it only after the callback returns, so the native
 * return value is handed back only when the check passes and is dropped when an exception is
 * thrown. Being inline, the callback body is expanded at each call site.
 */
internal inline fun <U, E : Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

/**
 * Used by functions with no declared error type; their failures can still surface through
 * uniffiCheckCallStatus as InternalException.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)

/**
 * Runs Kotlin code for a native caller. makeCall and writeReturn are both inside the try, so a
 * failure while writing the result is reported too. Nothing is rethrown: each Throwable becomes
 * UNEXPECTED_ERROR with stack trace text in error_buf, and callStatus is left untouched on
 * success.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Throwable) {
        // If rendering the stack trace itself throws, an empty string is sent so the status is
        // still set.
        val err = try {
            e.stackTraceToString()
        } catch (_: Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(err)
    }
}

/**
 * Variant for interfaces with a declared error type; lowerError serializes the caught E into the
 * buffer handed back to the native side.
 */
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Throwable) {
        // E is reified so this check works at runtime. Only E is reported to Rust as CALL_ERROR;
        // any other throwable is reported as an unexpected error with its stack trace text.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            val err = try {
                e.stackTraceToString()
            } catch (_: Throwable) {
                ""
            }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(err)
        }
    }
}

/**
 * Destroys the receiver whether block returned or threw; the safe call skips destroy on a null
 * receiver, so an exception from block is never replaced by one from cleanup, and block's result
 * is returned.
 */
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        block(this)
    } finally {
        try {
            this?.destroy()
        } catch (e: Throwable) {
            // Failures while destroying are ignored.
        }
    }

/**
 * Holds continuations while a native future is pending; each poll inserts one and passes its Long
 * handle across the FFI instead of a Kotlin object.
 */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

// Async support
internal suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    // The try/finally makes freeFunc run once on every exit: a lifted result, a lifted error, a
    // failing lift, or cancellation of the suspended coroutine.
    try {
        // Poll until the future reports that it is ready.
        do {
            // Each iteration suspends until the continuation registered under the newly inserted
            // handle is resumed with a poll code; a non-READY code loops back and polls again with
            // a new handle.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation),
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

        // completeFunc runs only after READY, with a fresh status checked by errorHandler;
        // liftFunc then decodes the value, and a failure there still reaches the finally.
        return liftFunc(
            uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) },
        )
    } finally {
        freeFunc(rustFuture)
    }
}

/**
 * Lowers persistRoot, starts the native future and drives it with the rust_buffer poll, complete
 * and free functions; the buffer is lifted as an optional byte array, so null is a possible
 * result.
 */
@Throws(NtpTraceExportException::class)
suspend fun ntpExportLatestTrace(persistRoot: kotlin.String): kotlin.ByteArray? =
    uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_export_latest_trace(
            FfiConverterString.lower(persistRoot),
        ),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalByteArray.lift(it) },
        NtpTraceExportException.ErrorHandler
    )

/**
 * Same flow as ntpExportLatestTrace with sinceEpochMs lowered as a Long, but the buffer is lifted
 * as a non-optional byte array.
 */
@Throws(NtpTraceExportException::class)
suspend fun ntpExportTracesSince(
    persistRoot: kotlin.String,
    sinceEpochMs: kotlin.Long,
): kotlin.ByteArray =
    uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_export_traces_since(
            FfiConverterString.lower(persistRoot),
            FfiConverterLong.lower(sinceEpochMs),
        ),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterByteArray.lift(it) },
        NtpTraceExportException.ErrorHandler
    )

/**
 * Takes no arguments; the returned buffer is decoded by FfiConverterTypeNtpSlowTraceConfig, and
 * errors come through NtpTraceExportException.ErrorHandler.
 */
@Throws(NtpTraceExportException::class)
suspend fun ntpGetSlowTraceConfig(): NtpSlowTraceConfig =
    uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_get_slow_trace_config(),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeNtpSlowTraceConfig.lift(it) },
        NtpTraceExportException.ErrorHandler
    )

/**
 * Same shape as ntpGetSlowTraceConfig, decoded as NtpSlowTraceThresholds.
 */
@Throws(NtpTraceExportException::class)
suspend fun ntpGetSlowTraceThresholds(): NtpSlowTraceThresholds =
    uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_get_slow_trace_thresholds(),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeNtpSlowTraceThresholds.lift(it) },
        NtpTraceExportException.ErrorHandler
    )

/**
 * Unlike the other async calls, errors are lifted through
 * NtpSlowTracePayloadParseException.ErrorHandler, so parse failures arrive as that type rather
 * than NtpTraceExportException.
 */
@Throws(NtpSlowTracePayloadParseException::class)
suspend fun ntpParseSlowTracePayload(
    payloadVersion: kotlin.Int,
    payloadJson: kotlin.String,
): NtpSlowTracePayload =
    uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_parse_slow_trace_payload(
            FfiConverterInt.lower(payloadVersion),
            FfiConverterString.lower(payloadJson),
        ),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterTypeNtpSlowTracePayload.lift(it) },
        NtpSlowTracePayloadParseException.ErrorHandler
    )

/**
 * Uses the void poll, complete and free variants since no buffer comes back; the empty lift lambda
 * makes the function return Unit.
 */
@Throws(NtpTraceExportException::class)
suspend fun ntpSetSlowTraceConfig(config: NtpSlowTraceConfig) =
    uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_set_slow_trace_config(
            FfiConverterTypeNtpSlowTraceConfig.lower(config),
        ),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_poll_void(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_complete_void(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_free_void(future) },
        { },
        NtpTraceExportException.ErrorHandler
    )

/**
 * Mirrors ntpSetSlowTraceConfig, lowering thresholds through
 * FfiConverterTypeNtpSlowTraceThresholds.
 */
@Throws(NtpTraceExportException::class)
suspend fun ntpSetSlowTraceThresholds(thresholds: NtpSlowTraceThresholds) =
    uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_set_slow_trace_thresholds(
            FfiConverterTypeNtpSlowTraceThresholds.lower(thresholds),
        ),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_poll_void(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_complete_void(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_call_trace_ffi_rust_future_free_void(future) },
        { },
        NtpTraceExportException.ErrorHandler
    )

/**
 * Synchronous: the native call writes into the status, which uniffiRustCall checks before
 * returning; the explicit Unit is the block's value.
 */
fun ntpSetTraceCollectionMode(mode: NtpTraceCollectionMode) =
    uniffiRustCall() { _status ->
        UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_set_trace_collection_mode(FfiConverterTypeNtpTraceCollectionMode.lower(mode), _status)
        Unit
    }

/**
 * The status is checked inside uniffiRustCall before lift runs, so a failed call never reaches
 * FfiConverterTypeNtpTraceCollectionMode.
 */
fun ntpTraceCollectionMode(): NtpTraceCollectionMode =
    FfiConverterTypeNtpTraceCollectionMode.lift(
        uniffiRustCall() { _status ->
            UniffiLib.INSTANCE.uniffi_call_trace_ffi_fn_func_ntp_trace_collection_mode(
                _status)
        }
    )

/**
 * Compares the contract version fixed in this file with the one the loaded library reports; any
 * difference throws RuntimeException.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindingsContractVersion = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffoldingContractVersion = lib.ffi_call_trace_ffi_uniffi_contract_version()
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Checks one checksum for each listed function, interface method and constructor against a value
 * fixed here, throwing on the first mismatch. Literals above Short.MAX_VALUE narrow by wrapping,
 * e.g. 48600.toShort() is 48600 - 65536 = -16936, which is the Short the comparison expects.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_set_trace_collection_mode() != 22164.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_trace_collection_mode() != 5206.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_export_latest_trace() != 714.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_export_traces_since() != 48600.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_get_slow_trace_config() != 53454.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_get_slow_trace_thresholds() != 19227.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_parse_slow_trace_payload() != 29286.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_set_slow_trace_config() != 13989.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_func_ntp_set_slow_trace_thresholds() != 21265.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_diagnosticeventlistener_on_diagnostic_event() != 50696.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_get_diagnostic_retention_mode() != 50531.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_get_diagnostic_snapshot() != 53038.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_get_recent_diagnostic_events() != 23321.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_register_diagnostic_event() != 23011.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_register_trace_export_event() != 30639.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_set_diagnostic_retention_mode() != 870.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_ntptraceexportclient_unregister_all_trace_export_event() != 17122.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_method_traceexporteventlistener_callback() != 44549.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_call_trace_ffi_checksum_constructor_ntptraceexportclient_new() != 11932.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Touching each object runs its initializer now instead of at the first FFI call;
 * IntegrityCheckingUniffiLib is referenced first, so it initializes before UniffiLib.INSTANCE.
 */
fun uniffiEnsureInitialized() {
    IntegrityCheckingUniffiLib
    // UniffiLib() initialized as objects are used, but we still need to explicitly
    // reference it so initialization across crates works as expected.
    UniffiLib.INSTANCE
}
