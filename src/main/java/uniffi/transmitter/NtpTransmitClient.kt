/*
 * Wraps a native transmit-client object behind a Long handle and exposes its operations as Kotlin
 * suspend functions. Every call first bumps a shared call counter, then passes a cloned handle to
 * a native function that returns a future, and uniffiRustCallAsync drives that future with the
 * matching poll, complete and free functions and lifts the result. destroy or close drops the
 * object's own count, and the native object is freed only when the count reaches zero. Fake
 * objects built with NoHandle carry handle 0 and no cleanable.
 */
package uniffi.transmitter

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * callCounter counts the object's own reference plus one for each call in flight. For example,
 * with one call running the count is 2, destroy lowers it to 1, and the call's finally block
 * lowers it to 0 and runs the cleaner.
 */
open class NtpTransmitClient: Disposable, AutoCloseable, NtpTransmitClientInterface
 {

    // The withHandle argument only selects this overload. The handle is registered with the
    // cleaner so the native object is freed either by an explicit clean or once this wrapper
    // becomes unreachable.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object that holds no native handle.
     *
     * @param noHandle Placeholder value so we can have a constructor separate from the one taking a handle.
     */
    constructor(noHandle: NoHandle) {
        // A zero handle marks a fake object. A null cleanable makes every cleanable?.clean() call
        // a no-op.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, which only destroy releases.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // Each call receives a fresh native handle cloned from the stored one, so the stored handle
    // itself is never handed to the native method.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_transmitter_fn_clone_ntptransmitclient(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    // The compareAndSet makes repeated or concurrent calls decrement at most once. If calls are
    // still running, the count stays above zero and the last finishing call does the cleanup
    // instead.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // destroy is already guarded by compareAndSet, so this lock only serialises close callers
    // against each other.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // The retry loop reads the count, rejects 0 (destroyed) and Long.MAX_VALUE, and increments
    // only if no other thread changed the count in between. Otherwise it reads again.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing past Long.MAX_VALUE would wrap to a negative count and break the zero
            // test used for cleanup.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // If the handle is 0, uniffiCloneHandle throws, but the finally block still undoes the
            // increment.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Frees the native object behind the handle when the cleaner runs.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Runs at most as a cleaner action. A failure reported in status is raised through
         * uniffiCheckCallStatus.
         */
        override fun run() {
            // A handle of 0 belongs to an object made with NoHandle; there is nothing to free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_transmitter_fn_free_ntptransmitclient(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
    
    // The callWithHandle block is an ordinary argument, so it runs before uniffiRustCallAsync
    // starts. The counter is released once the native method has returned its future, not when the
    // future finishes. The void poll, complete and free functions are used and the lift step does
    // nothing.
    override suspend fun `cancel`(`taskId`: kotlin.String)
        = uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_transmitter_fn_method_ntptransmitclient_cancel(
                    thisHandle,
                    FfiConverterString.lower(`taskId`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_transmitter_rust_future_free_void(future) },
        { /* Unit */ },
        UniffiNullRustCallStatusErrorHandler,
    )

    
    // The native result arrives as a rust buffer that FfiConverterSequenceString turns into a
    // list. Errors are mapped through NtpTransmitFfiException.ErrorHandler, matching the @Throws
    // declaration.
    @Throws(NtpTransmitFfiException::class) override suspend fun `cleanupExpired`(): List<kotlin.String>
        = uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_transmitter_fn_method_ntptransmitclient_cleanup_expired(
                    thisHandle,
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_transmitter_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceString.lift(it) },
        // Error FFI converter
      NtpTransmitFfiException.ErrorHandler
    )

    
    // The future yields a u64 that FfiConverterTypeNtpTransmitTask lifts into a task object, and
    // the params are lowered before the native call.
    @Throws(NtpTransmitFfiException::class) override suspend fun `download`(`params`: NtpDownloadParams): NtpTransmitTask
        = uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_transmitter_fn_method_ntptransmitclient_download(
                    thisHandle,
                    FfiConverterTypeNtpDownloadParams.lower(`params`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_transmitter_rust_future_free_u64(future) },
        // lift function
        { FfiConverterTypeNtpTransmitTask.lift(it) },
        // Error FFI converter
      NtpTransmitFfiException.ErrorHandler
    )

    
    // Same u64-to-task path as download, keyed by the lowered taskId string.
    @Throws(NtpTransmitFfiException::class) override suspend fun `getTask`(`taskId`: kotlin.String): NtpTransmitTask
        = uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_transmitter_fn_method_ntptransmitclient_get_task(
                    thisHandle,
                    FfiConverterString.lower(`taskId`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_transmitter_rust_future_free_u64(future) },
        // lift function
        { FfiConverterTypeNtpTransmitTask.lift(it) },
        // Error FFI converter
      NtpTransmitFfiException.ErrorHandler
    )

    
    // The native future yields an i8 that FfiConverterBoolean lifts. The null error handler means
    // no typed exception is declared for this call.
    override suspend fun `registerListener`(`taskId`: kotlin.String, `listener`: TransmitEventListener): kotlin.Boolean
        = uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_transmitter_fn_method_ntptransmitclient_register_listener(
                    thisHandle,
                    FfiConverterString.lower(`taskId`),FfiConverterTypeTransmitEventListener.lower(`listener`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_transmitter_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )

    
    // Mirrors cancel: a void future with no lifted result and the null error handler.
    override suspend fun `unregisterListener`(`taskId`: kotlin.String)
        = uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_transmitter_fn_method_ntptransmitclient_unregister_listener(
                    thisHandle,
                    FfiConverterString.lower(`taskId`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_transmitter_rust_future_free_void(future) },
        { /* Unit */ },
        UniffiNullRustCallStatusErrorHandler,
    )

    
    // Same shape as download, but the upload params are lowered instead.
    @Throws(NtpTransmitFfiException::class) override suspend fun `upload`(`params`: NtpUploadParams): NtpTransmitTask
        = uniffiRustCallAsync(
        callWithHandle { thisHandle ->
            UniffiLib.uniffi_transmitter_fn_method_ntptransmitclient_upload(
                    thisHandle,
                    FfiConverterTypeNtpUploadParams.lower(`params`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_transmitter_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_transmitter_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_transmitter_rust_future_free_u64(future) },
        // lift function
        { FfiConverterTypeNtpTransmitTask.lift(it) },
        // Error FFI converter
      NtpTransmitFfiException.ErrorHandler
    )

    

    
    companion object {
        // Calls the native shared constructor with no receiver handle, so callWithHandle and the
        // call counter are not involved here.
        fun `shared`(): NtpTransmitClient {
            val status = UniffiRustCallStatus()
            val sharedHandle = UniffiLib.uniffi_transmitter_fn_constructor_ntptransmitclient_shared(status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            // Lifting the handle builds the Kotlin wrapper that owns it from here on.
            return FfiConverterTypeNtpTransmitClient.lift(sharedHandle)
        }
        
    }
    

}
