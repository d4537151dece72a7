/*
 * Connects Kotlin callers to a native key-value store library through a C-style interface. Each
 * synchronous call creates a status object, lets the native function fill it, and then turns a
 * non-success code into an exception. Each suspending call starts a native future and polls it. A
 * continuation handle, kept in the shared uniffiContinuationHandleMap, lets the native side resume
 * the coroutine. When the future is ready, the call completes it, lifts the result and frees it.
 * The contract version and API checksums are compared against the loaded library so that a
 * mismatched binary fails with an exception.
 */
package uniffi.cache_kv

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Status codes shared with the native side: the interface callbacks below write UNIFFI_CALL_ERROR
 * for a declared error type and UNIFFI_CALL_UNEXPECTED_ERROR for any other throwable.
 */
internal const val UNIFFI_CALL_SUCCESS = 0.toByte()
internal const val UNIFFI_CALL_ERROR = 1.toByte()
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()

internal const val UNIFFI_HANDLEMAP_INITIAL = 1.toLong()
internal const val UNIFFI_HANDLEMAP_DELTA = 2.toLong()

/**
 * uniffiRustCallAsync stops polling only on UNIFFI_RUST_FUTURE_POLL_READY, so any other result,
 * including UNIFFI_RUST_FUTURE_POLL_WAKE, leads to another poll.
 */
internal const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()
internal const val UNIFFI_RUST_FUTURE_POLL_WAKE = 1.toByte()

/**
 * Holds suspended coroutines under a Long handle, because only that number, not the object, is
 * passed through pollFunc to the native side.
 */
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

// Prefers java.lang.ref.Cleaner when the runtime provides it, otherwise falls back to JNA's cleaner.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner =
    try {
        // The returned class is unused. The call only probes whether it exists, and its absence
        // raises the ClassNotFoundException handled below.
        Class.forName("java.lang.ref.Cleaner")
        JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        UniffiJnaCleaner()
    }

// The library name can be overridden per component through a system property.
@Synchronized
internal fun findLibraryName(componentName: String): String {
    // For example, componentName "cache_kv" reads the property
    // "uniffi.component.cache_kv.libraryOverride". If the property is set, its value replaces the
    // fixed name returned below.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

/**
 * Returns quietly on success. A declared error is turned by errorHandler into the typed exception
 * E, a panic becomes InternalException carrying the buffer text when the buffer is non-empty, and
 * any other code becomes InternalException naming that code.
 */
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (!status.isSuccess()) {
        if (status.isError()) {
            throw errorHandler.lift(status.error_buf)
        } else if (status.isPanic()) {
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            } else {
                throw InternalException("Rust panic")
            }
        } else {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
    }
}

/**
 * The callback's return value is captured before the status check, so on failure that value is
 * dropped and only the exception reaches the caller.
 */
internal inline fun <U, E : Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

/**
 * Same flow as uniffiRustCallWithError, used for native functions that declare no error type.
 */
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    return returnValue
}

/**
 * Runs Kotlin code on behalf of the native side. On success callStatus is left unchanged and only
 * writeReturn stores the result. Any throwable is recorded as an unexpected error whose buffer
 * holds its stack trace, or an empty string if building the trace itself throws.
 */
fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        writeReturn(makeCall())
    } catch (e: Throwable) {
        val err = try {
            e.stackTraceToString()
        } catch (ignored: Throwable) {
            ""
        }
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        callStatus.error_buf = FfiConverterString.lower(err)
    }
}

/**
 * The reified E makes the `is E` check possible at runtime. Declared errors are lowered through
 * lowerError with code UNIFFI_CALL_ERROR. Every other throwable is sent with code
 * UNIFFI_CALL_UNEXPECTED_ERROR and only its toString() text, with no stack trace.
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

/**
 * Compares the constant 30 with the value reported by the loaded library. Any difference throws
 * before the rest of the API can be called.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling into the dylib
    val scaffolding_contract_version = lib.ffi_cache_kv_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    if (lib.uniffi_cache_kv_checksum_func_ntp_clear_all_kv_tagged() != 29929.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_func_ntp_get_default_kv_store() != 51628.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_func_ntp_get_kv_store() != 50603.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_func_ntp_get_kv_store_tagged() != 22226.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_func_ntp_remove_kv_store_tagged() != 63062.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_func_ntp_set_kv_store_path() != 8601.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_func_ntp_set_kv_store_path_tagged() != 18440.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_all_keys() != 28964.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_clear() != 19208.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_contains_key() != 49653.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_get_bool() != 29841.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_get_double() != 34790.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_get_int() != 54205.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_get_long() != 14054.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_get_string() != 64123.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_put_bool() != 8589.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_put_double() != 37662.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_put_int() != 33599.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_put_long() != 20883.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_put_string() != 58211.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_remove() != 61889.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_cache_kv_checksum_method_ntpkvstore_reset() != 14577.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Accessing both objects forces their initialization.
fun uniffiEnsureInitialized() {
    // Evaluating the object names has no effect other than forcing each object to load and
    // initialise, in the order written.
    IntegrityCheckingUniffiLib
    UniffiLib
}

// Polls the future until it reports ready, then completes and lifts the result; the future is always freed.
internal suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    // The finally block frees the future even when polling is cancelled or completion throws.
    try {
        do {
            // Each round registers the continuation under a new handle and passes that handle to
            // pollFunc with the shared callback. The coroutine stays suspended until that callback
            // supplies the poll result byte.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation),
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

        // completeFunc runs inside uniffiRustCallWithError, so a failed status throws through
        // errorHandler before liftFunc ever sees the value.
        return liftFunc(
            uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) },
        )
    } finally {
        freeFunc(rustFuture)
    }
}

/**
 * Runs block and then destroys the receiver, skipping destroy for a null receiver. Swallowing
 * destroy failures keeps them from replacing the block's result or the exception it threw.
 */
inline fun <T : Disposable?, R> T.use(block: (T) -> R): R =
    try {
        block(this)
    } finally {
        try {
            this?.destroy()
        } catch (e: Throwable) {
            // errors while destroying are ignored
        }
    }

/**
 * The tag is lowered into a native string before the future starts. This is the only function here
 * whose errors are lifted through NtpKvStoreException.ErrorHandler, and it returns Unit after the
 * void future completes.
 */
@Throws(NtpKvStoreException::class)
suspend fun ntpClearAllKvTagged(tag: String) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_cache_kv_fn_func_ntp_clear_all_kv_tagged(FfiConverterString.lower(tag)),
        { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
        { Unit },
        NtpKvStoreException.ErrorHandler,
    )
}

/**
 * The store comes back as a native buffer that FfiConverterOptionalTypeNtpKvStore lifts, so the
 * result may be null. No error type is declared, so failures follow the
 * UniffiNullRustCallStatusErrorHandler path.
 */
suspend fun ntpGetDefaultKvStore(): NtpKvStore? {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_cache_kv_fn_func_ntp_get_default_kv_store(),
        { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalTypeNtpKvStore.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Same flow as ntpGetDefaultKvStore, with namespace lowered into a native string before the future
 * is created.
 */
suspend fun ntpGetKvStore(namespace: String): NtpKvStore? {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_cache_kv_fn_func_ntp_get_kv_store(FfiConverterString.lower(namespace)),
        { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalTypeNtpKvStore.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Lowers tag before namespace, matching the argument order of the native function, and lifts an
 * optional store from the returned buffer.
 */
suspend fun ntpGetKvStoreTagged(tag: String, namespace: String): NtpKvStore? {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_cache_kv_fn_func_ntp_get_kv_store_tagged(FfiConverterString.lower(tag), FfiConverterString.lower(namespace)),
        { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalTypeNtpKvStore.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Uses the void future functions, so completion yields no value. With no declared error type,
 * failures take the UniffiNullRustCallStatusErrorHandler path instead of NtpKvStoreException.
 */
suspend fun ntpRemoveKvStoreTagged(tag: String) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_cache_kv_fn_func_ntp_remove_kv_store_tagged(FfiConverterString.lower(tag)),
        { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
        { Unit },
        UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Lowers path into a native string and waits on a void future. It returns Unit once the native
 * side reports the future ready and completion succeeds.
 */
suspend fun ntpSetKvStorePath(path: String) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_cache_kv_fn_func_ntp_set_kv_store_path(FfiConverterString.lower(path)),
        { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
        { Unit },
        UniffiNullRustCallStatusErrorHandler,
    )
}

/**
 * Lowers tag before path in the order of the native function's parameters. It returns Unit when
 * the void future completes.
 */
suspend fun ntpSetKvStorePathTagged(tag: String, path: String) {
    return uniffiRustCallAsync(
        UniffiLib.uniffi_cache_kv_fn_func_ntp_set_kv_store_path_tagged(FfiConverterString.lower(tag), FfiConverterString.lower(path)),
        { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
        { Unit },
        UniffiNullRustCallStatusErrorHandler,
    )
}
