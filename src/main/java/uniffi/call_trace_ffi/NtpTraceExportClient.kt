/*
 * Wraps a native object behind a Kotlin class whose methods forward each call across the FFI
 * boundary. A counter starts at 1 for the creation reference and goes up by one for each call in
 * progress. callWithHandle raises it, passes a cloned handle to the call and lowers it again,
 * while destroy drops the creation reference. The cleaner's free action is triggered only by
 * whichever decrement brings the counter to zero. Suspend methods pass the future from the native
 * call to uniffiRustCallAsync, while the registration methods run synchronously and lift the
 * returned dispose bag.
 */
package uniffi.call_trace_ffi

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import uniffi.ffi.FfiConverterTypeNtpDisposeBag
import uniffi.ffi.NtpDisposeBag

open class NtpTraceExportClient : Disposable, AutoCloseable, NtpTraceExportClientInterface {

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action holds only the handle value, so triggering it frees the native object
        // without referencing this wrapper.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any attempt to actually
     * use an object constructed this way will fail as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }
    /**
     * The native constructor runs inside uniffiRustCall, and the handle it returns is passed to
     * the primary constructor.
     */
    constructor() :
        this(UniffiWithHandle,
        uniffiRustCall() { status ->
    UniffiLib.uniffi_call_trace_ffi_fn_constructor_ntptraceexportclient_new( status
    )
})

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Holds 1 for ownership plus 1 per active call; e.g. with one call in flight it is 2, destroy
     * takes it to 1, and the call's finally block takes it to 0 and triggers clean.
     */
    private val callCounter = AtomicLong(1)

    /**
     * The compare-and-set on wasDestroyed makes repeated calls no-ops, so the ownership count of 1
     * is subtracted at most once.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Lets the object be used where an AutoCloseable is expected; the work is the same as destroy.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has run and every earlier call has finished, so the handle may
            // already be freed; failing here avoids using it.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing to increment at the maximum keeps the counter from wrapping to a negative
            // value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh handle from uniffiCloneHandle rather than the stored one,
            // and the finally block runs whether the block returns or throws.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accident-ally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A handle of 0 comes only from the NoHandle constructor, so there is no native object
            // to free.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_call_trace_ffi_fn_free_ntptraceexportclient(handle, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        // Fails for objects built with NoHandle, which is why those objects cannot make any method
        // call.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_call_trace_ffi_fn_clone_ntptraceexportclient(handle, status)
        }
    }

    /**
     * callWithHandle runs while the arguments are evaluated, so the counter drops back as soon as
     * the future is created, not when it completes; the poll, complete and free functions all use
     * the rust_buffer variants to match a buffer result.
     */
    @Throws(NtpTraceExportException::class)
    override suspend fun `getDiagnosticRetentionMode`(): NtpDiagnosticRetentionMode =
        uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_call_trace_ffi_fn_method_ntptraceexportclient_get_diagnostic_retention_mode(
                    handle,
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpDiagnosticRetentionMode.lift(it) },
        // Error FFI converter
        NtpTraceExportException.ErrorHandler,
    )

    @Throws(NtpTraceExportException::class)
    override suspend fun `getDiagnosticSnapshot`(): NtpDiagnosticSnapshot =
        uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_call_trace_ffi_fn_method_ntptraceexportclient_get_diagnostic_snapshot(
                    handle,
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpDiagnosticSnapshot.lift(it) },
        // Error FFI converter
        NtpTraceExportException.ErrorHandler,
    )

    /**
     * The limit is lowered as a plain Int, and a null filter is lowered through the optional
     * converter rather than being skipped.
     */
    @Throws(NtpTraceExportException::class)
    override suspend fun `getRecentDiagnosticEvents`(`limit`: kotlin.Int, `filter`: NtpDiagnosticEventFilter?): List<NtpDiagnosticEvent> =
        uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_call_trace_ffi_fn_method_ntptraceexportclient_get_recent_diagnostic_events(
                    handle,
                FfiConverterInt.lower(`limit`),FfiConverterOptionalTypeNtpDiagnosticEventFilter.lower(`filter`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_call_trace_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceTypeNtpDiagnosticEvent.lift(it) },
        // Error FFI converter
        NtpTraceExportException.ErrorHandler,
    )

    /**
     * Uses the void future functions because no value comes back; the lift step only produces
     * Unit.
     */
    @Throws(NtpTraceExportException::class)
    override suspend fun `setDiagnosticRetentionMode`(`mode`: NtpDiagnosticRetentionMode) =
        uniffiRustCallAsync(
        callWithHandle { handle ->
            UniffiLib.uniffi_call_trace_ffi_fn_method_ntptraceexportclient_set_diagnostic_retention_mode(
                    handle,
                FfiConverterTypeNtpDiagnosticRetentionMode.lower(`mode`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_call_trace_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_call_trace_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpTraceExportException.ErrorHandler,
    )

    /**
     * Failures reported in the status are turned into NtpTraceExportException by the error
     * handler. Inside the lambda, `it` is the cloned handle, and the optional bag is lowered
     * alongside the listener and filter.
     */
    @Throws(NtpTraceExportException::class)
    override fun `registerDiagnosticEvent`(`listener`: DiagnosticEventListener, `filter`: NtpDiagnosticEventFilter?, `bag`: NtpDisposeBag?): NtpDisposeBag =
        FfiConverterTypeNtpDisposeBag.lift(
    callWithHandle {
    uniffiRustCallWithError(NtpTraceExportException.ErrorHandler) { status ->
    UniffiLib.uniffi_call_trace_ffi_fn_method_ntptraceexportclient_register_diagnostic_event(it,
        FfiConverterTypeDiagnosticEventListener.lower(`listener`),FfiConverterOptionalTypeNtpDiagnosticEventFilter.lower(`filter`),FfiConverterOptionalTypeNtpDisposeBag.lower(`bag`), status)
}
}
)
    
    /**
     * Unlike registerDiagnosticEvent, this goes through uniffiRustCall without an error handler,
     * so it declares no typed exception.
     */
    override fun `registerTraceExportEvent`(`handler`: TraceExportEventListener, `bag`: NtpDisposeBag?): NtpDisposeBag =
        FfiConverterTypeNtpDisposeBag.lift(
    callWithHandle {
    uniffiRustCall() { status ->
    UniffiLib.uniffi_call_trace_ffi_fn_method_ntptraceexportclient_register_trace_export_event(it,
        FfiConverterTypeTraceExportEventListener.lower(`handler`),FfiConverterOptionalTypeNtpDisposeBag.lower(`bag`), status)
}
}
)
    
    /**
     * Takes no arguments besides the cloned handle, and its return value is whatever the
     * uniffiRustCall block yields.
     */
    override fun `unregisterAllTraceExportEvent`() =
        callWithHandle {
    uniffiRustCall() { status ->
    UniffiLib.uniffi_call_trace_ffi_fn_method_ntptraceexportclient_unregister_all_trace_export_event(it,  status)
}
}

    companion object
}
