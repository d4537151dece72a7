package uniffi.transmitter

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Poll results: READY ends the polling loop, while WAKE asks for another poll.
 */
internal const val UNIFFI_RUST_FUTURE_POLL_READY: Byte = 0.toByte()

internal const val UNIFFI_RUST_FUTURE_POLL_WAKE: Byte = 1.toByte()

// Handles are 1, 3, 5, 7, ...
internal const val UNIFFI_HANDLEMAP_INITIAL: Long = 1

internal const val UNIFFI_HANDLEMAP_DELTA: Long = 2

// Continuations of suspended polls, found again by the handle that native code hands back.
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The system property uniffi.component.transmitter.libraryOverride replaces the default native
    // library name.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "ntpsdk"
}

// java.lang.ref.Cleaner exists only from Java 9 on; without it the JNA cleaner is used.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner {
    try {
        Class.forName("java.lang.ref.Cleaner")
        return JavaLangRefCleaner()
    } catch (cnfe: ClassNotFoundException) {
        return UniffiJnaCleaner()
    }
}

internal suspend fun <T, F, E : Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>
): T {
    // The try/finally frees the Rust future exactly once on every path: normal completion, an
    // error status, a throwing lift, or cancellation of the coroutine while it is suspended in a
    // poll.
    try {
        // Poll the future until Rust reports it as ready
        do {
            // Only a Long handle for the continuation crosses to Rust; the continuation itself
            // stays in uniffiContinuationHandleMap. A new handle is inserted on every poll, and
            // any result other than UNIFFI_RUST_FUTURE_POLL_READY, such as WAKE, makes the loop
            // poll again.
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(
                    rustFuture,
                    uniffiRustFutureContinuationCallbackImpl,
                    uniffiContinuationHandleMap.insert(continuation)
                )
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)

        // Completion runs only after a READY poll. It writes the outcome into a fresh status,
        // which is checked before lifting so an error result is never lifted into a value.
        val status = UniffiRustCallStatus()
        val completed = completeFunc(rustFuture, status)
        uniffiCheckCallStatus(errorHandler, status)
        return liftFunc(completed)
    } finally {
        freeFunc(rustFuture)
    }
}

@Suppress("UNUSED_PARAMETER")
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    // Statuses are tested in order: success, expected error, panic. Any other code is reported as
    // an unknown status.
    if (status.isSuccess()) {
        return
    } else if (status.isError()) {
        // Expected errors are lifted by the caller's handler into that handler's exception type.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic()) {
        // when the rust code sees a panic, it tries to construct a RustBuffer
        // with the message.  but if that code panics, then it just sends back
        // an empty buffer.
        if (status.error_buf.len > 0) {
            // A non-empty buffer holds the panic message as a string, and an empty one falls back
            // to a fixed text.
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            throw InternalException("Rust panic")
        }
    } else {
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}
