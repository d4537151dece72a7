package uniffi.network

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The native object is shared through a count in callCounter: 1 for the object itself, plus 1 for
 * each call in flight. The handle is freed only when the count reaches 0.
 */
open class NtpResponse : Disposable, AutoCloseable, NtpResponseInterface {

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registering with the cleaner frees the native handle when this object becomes
        // unreachable, even if destroy() or close() is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any attempt to actually
     * use an object constructed this way will fail as there is no Rust companion object
     * instantiated.
     */
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks a fake object. uniffiCloneHandle() rejects it, so every method
        // throws InternalException. The clean action also ignores 0.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val callCounter = AtomicLong(1)

    /**
     * This guard makes destroy() give up the object's own count at most once. A second call cannot
     * push the count below the calls still in flight.
     */
    private val wasDestroyed = AtomicBoolean(false)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If a call is in flight, the count does not reach 0 here. For example, created at
                // 1, a call raises it to 2, destroy() drops it to 1, and the call's finally block
                // drops it to 0 and frees.
                cleanable?.clean()
            }
        }
    }

    /**
     * destroy() is already idempotent through wasDestroyed, so close() only adds a lock around it.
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
            // A count of 0 means the handle is already freed or being freed, so it must not be
            // raised again.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // At Long.MAX_VALUE, c + 1 would wrap to a negative count and break the zero check.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Each call gets a fresh clone of the handle, taken only after the count was raised,
            // so the stored handle cannot be freed while it is being cloned.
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
            if (handle == 0L) {
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_network_fn_free_ntpresponse(handle, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_network_fn_clone_ntpresponse(handle, status)
        }
    }

    /**
     * Returns the raw response body bytes.
     */
    override suspend fun bodyBytes(): ByteArray =
        callWithHandle {
            // callWithHandle is inline, so this suspending call runs inside it. The count stays
            // raised until the future completes and its result is lifted, not just until the
            // future is created.
            uniffiRustCallAsync(
                UniffiLib.uniffi_network_fn_method_ntpresponse_body_bytes(
                    it,
                ),
                { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterByteArray.lift(it) },
                // Error FFI converter
                UniffiNullRustCallStatusErrorHandler,
            )
        }
    

    /**
     * Returns the body decoded as UTF-8.
     */
    override suspend fun bodyUtf8(): String =
        callWithHandle {
            uniffiRustCallAsync(
                UniffiLib.uniffi_network_fn_method_ntpresponse_body_utf8(
                    it,
                ),
                { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterString.lift(it) },
                // Error FFI converter
                UniffiNullRustCallStatusErrorHandler,
            )
        }
    

    /**
     * Returns the value for a header, if present.
     */
    override suspend fun getHeader(`key`: String): String? =
        callWithHandle {
            // The key is converted to a Rust buffer. The optional-string lift turns an absent
            // header into null.
            uniffiRustCallAsync(
                UniffiLib.uniffi_network_fn_method_ntpresponse_get_header(
                    it,
                    FfiConverterString.lower(`key`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterOptionalString.lift(it) },
                // Error FFI converter
                UniffiNullRustCallStatusErrorHandler,
            )
        }
    

    /**
     * Returns all values for a header.
     */
    override suspend fun headerValues(`key`: String): List<String> =
        callWithHandle {
            uniffiRustCallAsync(
                UniffiLib.uniffi_network_fn_method_ntpresponse_header_values(
                    it,
                    FfiConverterString.lower(`key`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterSequenceString.lift(it) },
                // Error FFI converter
                UniffiNullRustCallStatusErrorHandler,
            )
        }
    

    /**
     * Returns response headers as name/value pairs.
     */
    override suspend fun headers(): Map<String, String> =
        callWithHandle {
            uniffiRustCallAsync(
                UniffiLib.uniffi_network_fn_method_ntpresponse_headers(
                    it,
                ),
                { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
                { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
                // lift function
                { FfiConverterMapStringString.lift(it) },
                // Error FFI converter
                UniffiNullRustCallStatusErrorHandler,
            )
        }
    

    /**
     * Returns whether the status code is successful.
     */
    override suspend fun isSuccess(): Boolean =
        callWithHandle {
            // A Boolean crosses the boundary as an i8, so the i8 future functions must go with
            // FfiConverterBoolean.
            uniffiRustCallAsync(
                UniffiLib.uniffi_network_fn_method_ntpresponse_is_success(
                    it,
                ),
                { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_i8(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_network_rust_future_complete_i8(future, continuation) },
                { future -> UniffiLib.ffi_network_rust_future_free_i8(future) },
                // lift function
                { FfiConverterBoolean.lift(it) },
                // Error FFI converter
                UniffiNullRustCallStatusErrorHandler,
            )
        }
    

    /**
     * Returns the HTTP status code.
     */
    override suspend fun status(): UShort =
        callWithHandle {
            // The status uses the u16 future functions, which must match FfiConverterUShort.
            // Pairing them with a different width would misread the result.
            uniffiRustCallAsync(
                UniffiLib.uniffi_network_fn_method_ntpresponse_status(
                    it,
                ),
                { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_u16(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_network_rust_future_complete_u16(future, continuation) },
                { future -> UniffiLib.ffi_network_rust_future_free_u16(future) },
                // lift function
                { FfiConverterUShort.lift(it) },
                // Error FFI converter
                UniffiNullRustCallStatusErrorHandler,
            )
        }
    

    
    companion object
    
}
