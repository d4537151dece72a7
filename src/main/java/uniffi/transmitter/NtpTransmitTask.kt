/*
 * Wraps a native transmit-task object that is reached through a numeric handle, offering suspend
 * calls (cancel, subscribe, taskId) and blocking calls that register or unregister transmit event
 * listeners. Every method runs inside callWithHandle, which raises a shared call counter so the
 * native object cannot be freed mid-call, hands the FFI function a freshly cloned handle and then
 * checks the returned status. The counter starts at 1 for the object itself, and destroy or close
 * gives up that reference once. Whichever decrement reaches zero runs the cleaner registered at
 * construction, which frees the native object. Objects built with NoHandle carry handle 0 and no
 * cleaner.
 */
package uniffi.transmitter

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import uniffi.ffi.FfiConverterTypeNtpDisposeBag
import uniffi.ffi.NtpDisposeBag

public open class NtpTransmitTask: Disposable, AutoCloseable, NtpTransmitTaskInterface
{
    // Makes sure the object's own reference is released at most once, even if close and destroy
    // are both called or called repeatedly.
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Holds 1 for the object itself plus one for each call in flight, so 0 means the native object
    // has been released.
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registering with the cleaner ties freeing of the native object to the counter reaching
        // zero, or to this wrapper becoming unreachable without close being called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // Call the FFI function to free the Rust object.
            val status = UniffiRustCallStatus()
            // The status is checked right after the free call so that a failure reported by the
            // native side is surfaced rather than ignored.
            UniffiLib.uniffi_transmitter_fn_free_ntptransmittask(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    override suspend fun `cancel`() {
            callWithHandle {
                uniffiRustCallAsync(
                    UniffiLib.uniffi_transmitter_fn_method_ntptransmittask_cancel(
                        it
                    ),
                    { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_void(future, callback, continuation) },
                    { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_void(future, continuation) },
                    { future -> UniffiLib.ffi_transmitter_rust_future_free_void(future) },
                    {
                        
                    },
                    UniffiNullRustCallStatusErrorHandler,
                )
            }
        }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    override fun destroy() {
        // Only the first caller wins the compare-and-set, so later destroy calls do nothing.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If a call is still in flight, the counter stays above zero here and that call's
                // finally block runs clean instead.
                cleanable?.clean()
            }
        }
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Example: with no calls running the counter is 1 and becomes 2 for the call. After
            // destroy with nothing in flight it is 0, and every later call throws.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stopping at Long.MAX_VALUE keeps c + 1 from wrapping around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a cloned handle, so an InternalException is thrown here for NoHandle
            // objects, after the counter was raised, and the finally block still lowers it.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // The optional bag is lowered with the nullable converter, and the returned value is lifted
    // into a non-null NtpDisposeBag.
    override fun `registerTransmitEventListener`(`handler`: TransmitEventListener, `bag`: NtpDisposeBag?) : NtpDisposeBag =
        FfiConverterTypeNtpDisposeBag.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val result = UniffiLib.uniffi_transmitter_fn_method_ntptransmittask_register_transmit_event_listener(it, FfiConverterTypeTransmitEventListener.lower(`handler`),FfiConverterOptionalTypeNtpDisposeBag.lower(`bag`),status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                result
            }
        )
    // The future yields an i8, which FfiConverterBoolean lifts into a Boolean once the future
    // completes.
    override suspend fun `subscribe`(): kotlin.Boolean {
            return callWithHandle {
                uniffiRustCallAsync(
                    UniffiLib.uniffi_transmitter_fn_method_ntptransmittask_subscribe(
                        it
                    ),
                    { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_i8(future, callback, continuation) },
                    { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_i8(future, continuation) },
                    { future -> UniffiLib.ffi_transmitter_rust_future_free_i8(future) },
                    { future -> FfiConverterBoolean.lift(future) },
                    UniffiNullRustCallStatusErrorHandler,
                )
            }
        }

    // The task id comes back as a buffer future and is lifted into a String.
    override suspend fun `taskId`(): kotlin.String {
            return callWithHandle {
                uniffiRustCallAsync(
                    UniffiLib.uniffi_transmitter_fn_method_ntptransmittask_task_id(
                        it
                    ),
                    { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_rust_buffer(future, callback, continuation) },
                    { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_rust_buffer(future, continuation) },
                    { future -> UniffiLib.ffi_transmitter_rust_future_free_rust_buffer(future) },
                    { future -> FfiConverterString.lift(future) },
                    UniffiNullRustCallStatusErrorHandler,
                )
            }
        }

    /**
     * Clones the Rust handle of this object.
     *
     * Fails on objects created with `NoHandle`.
     */
    fun uniffiCloneHandle(): Long {
        // A zero handle marks a NoHandle object, which has no native object to clone.
        if (this.handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_transmitter_fn_clone_ntptransmittask(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return result
    }

    // Unlike the suspend methods, this runs synchronously on the caller's thread and only checks
    // the status.
    override fun `unregisterAllTransmitEventListener`() =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_transmitter_fn_method_ntptransmittask_unregister_all_transmit_event_listener(it, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    
    companion object {
        
    }
    

}
