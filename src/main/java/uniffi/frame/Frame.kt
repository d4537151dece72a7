/*
 * Bridges Kotlin calls to native functions and back. Each synchronous call creates a fresh status
 * record, runs the native callback with it, and then turns any non-success code into a thrown
 * exception. Suspending calls start a native future and suspend repeatedly, handing a continuation
 * handle to the poll function until it reports ready; they then complete, lift and free the
 * future. The trait-interface helpers work the other way: they catch Kotlin throwables and write
 * an error code and buffer into the caller's status. The shared continuation handle map stores
 * each suspended continuation under the handle passed to the poll function.
 */
package uniffi.frame

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds each suspended poll's continuation under the Long handle that is passed to the native poll
 * function.
 */
internal val uniffiContinuationHandleMap: uniffi.frame.UniffiHandleMap<kotlinx.coroutines.CancellableContinuation<kotlin.Byte>> = uniffi.frame.UniffiHandleMap<kotlinx.coroutines.CancellableContinuation<kotlin.Byte>>()

/**
 * Poll result meaning the future can be completed; any other value, such as the wake code, makes
 * the poll loop suspend again.
 */
internal const val UNIFFI_RUST_FUTURE_POLL_READY: kotlin.Byte = 0
internal const val UNIFFI_RUST_FUTURE_POLL_WAKE: kotlin.Byte = 1

internal const val UNIFFI_HANDLEMAP_INITIAL: kotlin.Long = 1L
internal const val UNIFFI_HANDLEMAP_DELTA: kotlin.Long = 2L

/**
 * Status codes stored in a call status, read by uniffiCheckCallStatus and written by the
 * trait-interface helpers.
 */
internal const val UNIFFI_CALL_SUCCESS: kotlin.Byte = 0
internal const val UNIFFI_CALL_ERROR: kotlin.Byte = 1
internal const val UNIFFI_CALL_UNEXPECTED_ERROR: kotlin.Byte = 2
internal fun <U> uniffiRustCall(callback: (uniffi.frame.UniffiRustCallStatus) -> U): U {
    // Call with the default error handler
    return uniffiRustCallWithError(uniffi.frame.UniffiNullRustCallStatusErrorHandler, callback)
}
internal suspend fun <T, F, E: kotlin.Exception> uniffiRustCallAsync(
    rustFuture: kotlin.Long,
    pollFunc: (kotlin.Long, uniffi.frame.UniffiRustFutureContinuationCallback, kotlin.Long) -> kotlin.Unit,
    completeFunc: (kotlin.Long, uniffi.frame.UniffiRustCallStatus) -> F,
    freeFunc: (kotlin.Long) -> kotlin.Unit,
    liftFunc: (F) -> T,
    errorHandler: uniffi.frame.UniffiRustCallStatusErrorHandler<E>
): T {
    // The finally block frees the native future on every exit: a normal return, an error thrown by
    // completion, or cancellation while a poll is suspended.
    try {
    do {
        // Each iteration registers a new continuation, and the coroutine stays suspended until it
        // is resumed with a poll code; only READY ends the loop.
        val pollResult = suspendCancellableCoroutine<kotlin.Byte> { continuation ->
            pollFunc(
                rustFuture,
                uniffi.frame.uniffiRustFutureContinuationCallbackImpl,
                uniffi.frame.uniffiContinuationHandleMap.insert(continuation)
            )
        }
    } while (pollResult != uniffi.frame.UNIFFI_RUST_FUTURE_POLL_READY);
    // Completion runs under the supplied error handler, so a failed future throws before liftFunc
    // ever sees its value.
    return liftFunc(
        uniffi.frame.uniffiRustCallWithError(errorHandler, { status -> completeFunc(rustFuture, status) })
    )
    } finally {
        freeFunc(rustFuture)
    }
}
internal fun <U, E: kotlin.Exception> uniffiRustCallWithError(errorHandler: uniffi.frame.UniffiRustCallStatusErrorHandler<E>, callback: (uniffi.frame.UniffiRustCallStatus) -> U): U {
    // A new status per call means codes from earlier calls cannot affect this check.
    val status = uniffi.frame.UniffiRustCallStatus()
    val return_value = callback(status)
    // The status is checked only after the callback returns, so when this throws, the callback's
    // return value is discarded.
    uniffi.frame.uniffiCheckCallStatus(errorHandler, status)
    return return_value
}
internal fun <E: kotlin.Exception> uniffiCheckCallStatus(errorHandler: uniffi.frame.UniffiRustCallStatusErrorHandler<E>, status: uniffi.frame.UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a rustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            throw uniffi.frame.InternalException(uniffi.frame.FfiConverterString.lift(status.error_buf))
        } else {
            throw uniffi.frame.InternalException("Rust panic")
        }
    } else {
        // Any code other than success, error or panic ends here, with the raw code included in the
        // message.
        throw uniffi.frame.InternalException("Unknown rust call status: ${status.code}")
    }
}

/**
 * Runs Kotlin code for a native caller without letting an exception escape; any throwable instead
 * sets the unexpected-error code and stores the stack trace text as the error buffer.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: uniffi.frame.UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> kotlin.Unit,
) {
    try {
        // On success callStatus is left untouched, so it keeps whatever code the caller set
        // beforehand.
        writeReturn(makeCall())
    } catch(e: kotlin.Throwable) {
        // Building the stack trace may itself fail; report an empty message then.
        val stackTrace = try {
            e.stackTraceToString()
        } catch (_: kotlin.Throwable) {
            ""
        }
        callStatus.code = uniffi.frame.UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = uniffi.frame.FfiConverterString.lower(stackTrace)
    }
}

/**
 * Like uniffiTraitInterfaceCall, but a throwable of the reified type E becomes a declared error
 * lowered by lowerError, while any other throwable becomes an unexpected error.
 */
internal inline fun <T, reified E: kotlin.Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: uniffi.frame.UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> kotlin.Unit,
    lowerError: (E) -> uniffi.frame.RustBuffer.ByValue
) {
    try {
        writeReturn(makeCall())
    } catch(e: kotlin.Throwable) {
        if (e is E) {
            callStatus.code = uniffi.frame.UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = uniffi.frame.UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = uniffi.frame.FfiConverterString.lower(e.stackTraceToString())
        }
    }
}
/**
 * @suppress
 */
public fun uniffiEnsureInitialized() {
    // Referencing the objects triggers their initialization.
    IntegrityCheckingUniffiLib
    UniffiLib
}

/**
 * Lowers the version and JSON into a native future that yields a buffer, awaits it through
 * uniffiRustCallAsync, and lifts the buffer into a schedule-delay payload; a failed parse throws
 * NtpWatchdogPayloadParseException through its error handler.
 */
@Throws(uniffi.frame.NtpWatchdogPayloadParseException::class) suspend fun `ntpParseWatchdogScheduleDelayPayload`(`payloadVersion`: kotlin.Int, `payloadJson`: kotlin.String): uniffi.frame.NtpWatchdogScheduleDelayPayload {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_frame_fn_func_ntp_parse_watchdog_schedule_delay_payload(
            uniffi.frame.FfiConverterInt.lower(`payloadVersion`),
            uniffi.frame.FfiConverterString.lower(`payloadJson`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_frame_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_frame_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_frame_rust_future_free_rust_buffer(future) },
        // lift function
        { uniffi.frame.FfiConverterTypeNtpWatchdogScheduleDelayPayload.lift(it) },
        // Error FFI converter
        uniffi.frame.NtpWatchdogPayloadParseException.ErrorHandler,
    )
}

/**
 * Follows the same flow as the schedule-delay parser, but lifts the buffer into a worker-stall
 * payload.
 */
@Throws(uniffi.frame.NtpWatchdogPayloadParseException::class) suspend fun `ntpParseWatchdogWorkerStallPayload`(`payloadVersion`: kotlin.Int, `payloadJson`: kotlin.String): uniffi.frame.NtpWatchdogWorkerStallPayload {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_frame_fn_func_ntp_parse_watchdog_worker_stall_payload(
            uniffi.frame.FfiConverterInt.lower(`payloadVersion`),
            uniffi.frame.FfiConverterString.lower(`payloadJson`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_frame_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_frame_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_frame_rust_future_free_rust_buffer(future) },
        // lift function
        { uniffi.frame.FfiConverterTypeNtpWatchdogWorkerStallPayload.lift(it) },
        // Error FFI converter
        uniffi.frame.NtpWatchdogPayloadParseException.ErrorHandler,
    )
}


internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // The bindings expect contract version 30 from the native library
    if (30 != lib.ffi_frame_uniffi_contract_version()) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * The checksum of each exported function reported by the library must equal the value the bindings
 * expect; any mismatch throws.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    if (lib.uniffi_frame_checksum_func_ntp_parse_watchdog_schedule_delay_payload() != 30230.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_frame_checksum_func_ntp_parse_watchdog_worker_stall_payload() != 13831.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}
/**
 * When set, the system property uniffi.component.<name>.libraryOverride replaces the default name;
 * for component frame that property is uniffi.component.frame.libraryOverride.
 */
@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

/**
 * Runs block and then destroys the receiver, even if block throws; a null receiver skips destroy,
 * and the caller sees block's result or exception.
 */
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        block(this)
    } finally {
        try {
            this?.destroy()
        } catch (e: Throwable) {
            // Failures while destroying are ignored so they don't mask the block's outcome.
        }
    }
