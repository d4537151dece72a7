/*
 * Wraps a native network bootstrap object, reached through a Long handle, and forwards metrics
 * flushing and metrics listener registration to UniffiLib functions. Each method runs inside
 * callWithHandle, which raises a call counter, passes a cloned handle to the native function and
 * lowers the counter afterwards. close and destroy drop the counter's starting reference, so the
 * native object is freed through the cleanable once the last running call ends. Instances come
 * from shared() or the handle constructor; NoHandle instances hold handle 0 and have no cleanable.
 */
package uniffi.network

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.ffi.FfiConverterTypeNtpDisposeBag
import uniffi.ffi.NtpDisposeBag

open class NtpNetworkBootstrap: Disposable, AutoCloseable, NtpNetworkBootstrapInterface
{

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the wrapper's own reference, and each running call adds 1. A value of 0
    // means the object was destroyed and no call holds it, so no further calls are accepted.
    private val callCounter: AtomicLong = AtomicLong(1)

    
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    override suspend fun `flushNetworkMetrics`() {
        // Runs the native flush as a future that is polled, completed and freed through the void
        // future functions. The lift returns Unit because nothing comes back, and status errors go
        // to the null error handler.
        uniffiRustCallAsync(
            callWithHandle {
                
                UniffiLib.uniffi_network_fn_method_ntpnetworkbootstrap_flush_network_metrics(it,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
            // lift function
            { Unit },
            
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )
    }

    
    // Lowers the listener and the optional bag to native values, registers them and lifts the
    // native result into an NtpDisposeBag.
    override fun `registerNetworkMetricsEventListener`(`handler`: NetworkMetricsEventListener, bag: NtpDisposeBag?): NtpDisposeBag = 
        FfiConverterTypeNtpDisposeBag.lift(callWithHandle {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_network_fn_method_ntpnetworkbootstrap_register_network_metrics_event_listener(it, 
                FfiConverterTypeNetworkMetricsEventListener.lower(`handler`),
                FfiConverterOptionalTypeNtpDisposeBag.lower(`bag`),
                status
            )
            // Checks the status before the result is returned, so the value is lifted only after
            // the native call has reported its outcome.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            result
        })

    
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    override fun `unregisterAllNetworkMetricsEventListener`() = 
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_network_fn_method_ntpnetworkbootstrap_unregister_all_network_metrics_event_listener(it, 
                status,
                )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    
    @Synchronized
    override fun close() {
        this.destroy()
    }
    
    override fun destroy() {
        // The compareAndSet lets only the first close or destroy drop the starting reference, so
        // repeated calls can't push the counter below the number of running calls.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // If calls are still running, the last one's finally block does the cleanup. For
            // example, with a counter of 2 and one running call, destroy leaves 1, and the call's
            // end reaches 0 and cleans.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }
    
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A value of 0 means the handle may already have been freed, so the call is refused.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses the increment rather than letting the counter wrap to a negative value.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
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
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            } 
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_network_fn_free_ntpnetworkbootstrap(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    fun uniffiCloneHandle(): Long {
        // A NoHandle instance has nothing to clone, so any callWithHandle method on it throws
        // here, inside the try block, after the counter was raised.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_network_fn_clone_ntpnetworkbootstrap(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return result
    }

    public companion object {
        
        /**
         * Gets the shared bootstrap from the native constructor function and wraps the returned
         * handle with FfiConverterTypeNtpNetworkBootstrap.
         */
        fun `shared`(): NtpNetworkBootstrap {
            val status = UniffiRustCallStatus()
            val result = UniffiLib.uniffi_network_fn_constructor_ntpnetworkbootstrap_shared(status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            return FfiConverterTypeNtpNetworkBootstrap.lift(result)
        }
        
    }
    
}
