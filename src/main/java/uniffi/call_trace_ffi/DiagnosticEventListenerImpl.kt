package uniffi.call_trace_ffi

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Kotlin wrapper around a handle to a Rust-side listener. The handle is freed exactly once, either
 * when the last user releases it or when the cleaner runs after the object becomes unreachable.
 */
@Suppress("RedundantVisibilityModifier", "RedundantReturnUnitType", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "unused", "UnusedImport", "ReplaceJavaStaticMethodWithKotlinAnalog")
public open class DiagnosticEventListenerImpl: Disposable, AutoCloseable, DiagnosticEventListener {

    /**
     * Takes ownership of handle: the registered clean action frees it on the Rust side.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object.
     *
     * @param noHandle Placeholder value that selects this constructor.
     *
     * Any object instantiated with this constructor cannot be passed to an actual function call, and will fail with an
     *  [InternalException] to any attempt to invoke a method, or to pass the object (either directly or
     *  indirectly) as an argument to a function call.
     */
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference. Each in-flight call adds one, and the handle is
     * freed when the count drops to 0.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A count of 0 means the handle is already freed, so no call may proceed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from the Rust side rather than the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A handle of 0 marks a NoHandle object, which has no Rust object to free.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_call_trace_ffi_fn_free_diagnosticeventlistener(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun uniffiCloneHandle(): Long {
        // This check is why any method call or argument passing on a NoHandle object fails with
        // InternalException.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_call_trace_ffi_fn_clone_diagnosticeventlistener(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun `onDiagnosticEvent`(`event`: NtpDiagnosticEvent) =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_call_trace_ffi_fn_method_diagnosticeventlistener_on_diagnostic_event(it,
                FfiConverterTypeNtpDiagnosticEvent.lower(`event`), status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    companion object
    
}
