/*
 * Bridges Kotlin to a native library through UniFFI-style calls that use a status record, and runs
 * four suspend entry points as native futures. Each entry point lowers its String arguments and
 * starts a future. uniffiRustCallAsync then polls that future by suspending on a continuation
 * stored in uniffiContinuationHandleMap, completes it with a status checked by
 * uniffiCheckCallStatus, lifts the result and frees the handle. Other helpers pick the library
 * name, check the contract version and checksums, and report exceptions thrown during calls made
 * from Rust into Kotlin back through the status record.
 */
package uniffi.gateway

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Status codes for UniffiRustCallStatus.code; the trait-interface helpers below write ERROR or
 * UNEXPECTED_ERROR when a Kotlin call fails.
 */
const val UNIFFI_CALL_SUCCESS = 0.toByte()

const val UNIFFI_CALL_ERROR = 1.toByte()

const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

internal const val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()

internal const val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

/**
 * The async loop stops only on READY; any other byte, WAKE included, leads to another poll.
 */
const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()

const val UNIFFI_RUST_FUTURE_POLL_WAKE = 1.toByte()

// Pending continuations of async Rust calls, keyed by the handle passed to the poll function.
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

@Synchronized
internal fun findLibraryName(componentName: String): String {
    @Suppress("VariableNaming")
    val c_override = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (c_override != null) return c_override

    return "ntpsdk"

}

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Fails before any real call when the native side reports a contract version other than 30.
    if (30 != lib.ffi_gateway_uniffi_contract_version()) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // There is one checksum check for each of the four public functions below, and the first
    // mismatch throws.
    if (lib.uniffi_gateway_checksum_func_ntp_load_entry_json() != 13835.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gateway_checksum_func_ntp_resolve() != 2620.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gateway_checksum_func_ntp_set_application_name() != 29718.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_gateway_checksum_func_ntp_set_zone() != (-2249).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Checks in order: success returns, a declared error is lifted by errorHandler, an unknown code
 * throws, and only a panic reaches the message handling.
 */
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) {
        return
    }
    if (status.isError()) {
        throw errorHandler.lift(status.error_buf)
    }
    if (!status.isPanic()) {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
    // A panic may carry its message in the error buffer.
    if (status.error_buf.len > 0) {
        throw InternalException(FfiConverterString.lift(status.error_buf))
    }
    throw InternalException("Rust panic")
}

internal inline fun <U, E : Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // Each call gets a fresh status, which the callback must hand to the native function; the
    // return value is computed first and dropped if the check throws.
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Used by calls that declare no error type.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Runs a Kotlin call for Rust; on success only writeReturn acts and callStatus is left as it is,
 * and any Throwable becomes UNEXPECTED_ERROR with the stack trace as its message.
 */
fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Throwable) {
        // Report the failure to Rust as an unexpected error carrying the stack trace.
        val message = try {
            // If building the trace itself throws, an empty message is used so the status code is
            // still set.
            e.stackTraceToString()
        } catch (ignored: Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(message)
    }
}

/**
 * Exceptions of type E become CALL_ERROR with the buffer from lowerError, while others become
 * UNEXPECTED_ERROR carrying toString(); E must be reified, so the function is inline.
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
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            callStatus.error_buf = lowerError(e)
        } else {
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(e.toString())
        }
    }
}

internal suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    // The finally block frees the future exactly once, whether polling finishes, completion
    // throws, lifting fails or the coroutine is cancelled.
    try {
        // Poll until Rust reports the future as ready.
        do {
            // Every poll stores a new continuation and passes its handle to pollFunc; the
            // coroutine stays suspended until that continuation is resumed with a poll byte.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation),
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

        // Completion happens only after READY, and its status is checked before liftFunc sees the
        // value.
        return liftFunc(
            uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) },
        )
    } finally {
        freeFunc(rustFuture)
    }
}

/**
 * A Boolean travels as a byte, so this call uses the i8 poll, complete and free variants.
 */
suspend fun ntpLoadEntryJson(json: String) : Boolean {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_gateway_fn_func_ntp_load_entry_json(
        FfiConverterString.lower(json),
        ),
        { future, callback, continuation -> UniffiLib.ffi_gateway_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_gateway_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_gateway_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * The result comes back as a buffer and is lifted into a nullable String.
 */
suspend fun ntpResolve(service: String, path: String) : String? {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_gateway_fn_func_ntp_resolve(
        FfiConverterString.lower(service),FfiConverterString.lower(path),
        ),
        { future, callback, continuation -> UniffiLib.ffi_gateway_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_gateway_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_gateway_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalString.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Uses the void variants, and lifting simply yields Unit.
 */
suspend fun ntpSetApplicationName(name: String) {
    uniffiRustCallAsync(
        UniffiLib.uniffi_gateway_fn_func_ntp_set_application_name(
        FfiConverterString.lower(name),
        ),
        { future, callback, continuation -> UniffiLib.ffi_gateway_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_gateway_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_gateway_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
}

suspend fun ntpSetZone(zone: String) {
    uniffiRustCallAsync(
        UniffiLib.uniffi_gateway_fn_func_ntp_set_zone(
        FfiConverterString.lower(zone),
        ),
        { future, callback, continuation -> UniffiLib.ffi_gateway_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_gateway_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_gateway_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
}

// Referencing the library objects forces them to load.
fun uniffiEnsureInitialized() {
    IntegrityCheckingUniffiLib
    UniffiLib
}

/**
 * Destroys the receiver after block even if block throws, skips a null receiver, and discards
 * errors from destroy so they never replace block's result or exception.
 */
inline fun <T : Disposable?, R> T.use(block: (T) -> R) : R {
    try {
        return block(this)
    } finally {
        try {
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
}
