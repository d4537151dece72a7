/*
 * Wraps a handle to a native headers object and exposes async get, append, insert, remove,
 * emptiness and iteration calls on it. A call counter that starts at one keeps the native object
 * alive. Every method goes through callWithHandle, which raises the count, passes a cloned handle
 * to the native function and then lowers the count, while destroy or close drops the initial one.
 * Whichever decrement reaches zero runs the cleaner action that frees the native object. The async
 * methods hand the native future to uniffiRustCallAsync with poll, complete, free and lift steps
 * matched to the return type.
 */
package uniffi.network

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Being AutoCloseable, it works in a use block, where close drops the object's own hold and the
 * native object is freed once no call is in flight.
 */
public open class NtpHeaders: Disposable, AutoCloseable, NtpHeadersInterface
{

    // The withHandle argument only selects this overload; the handle is stored and a cleanup
    // action holding the same handle is registered with the library cleaner.
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an object with no connected Rust object. Any attempt to actually use
     * an object constructed this way will fail.
     */
    constructor(noHandle: NoHandle) {
        // A zero handle marks the object as unconnected: the clean action skips freeing it and
        // uniffiCloneHandle throws for it, so every method fails with InternalException.
        this.handle = 0L
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Counts one for the object's own reference plus one for each call in flight; zero means the
    // native object has been or is being freed. Example: a call raises 1 to 2, destroy during the
    // call lowers it to 1, and the call's finally lowers it to 0 and cleans.
    private val callCounter = AtomicLong(1)

    override fun destroy() {
        // The flag turns repeated destroy or close calls into no-ops, so the initial count is
        // removed only once.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time
            if (this.callCounter.decrementAndGet() == 0L) {
                // Null for NoHandle objects, so nothing is freed for them.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Runs block with a clone of the handle while holding a count, so destroy on another thread
    // cannot free the native object mid-call. For the async methods the block only starts the
    // native future, so the count is released before that future is awaited.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy has already released the last hold; incrementing from zero would
            // revive a freed object, so this throws instead.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // If uniffiCloneHandle throws for a NoHandle object, the finally still undoes the
            // increment.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Holds only the handle, not `this`, so the cleaner's action does not keep the object reachable.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Frees the native object through uniffiRustCall, using only the handle captured at
         * construction.
         */
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall() { status ->
                UniffiLib.uniffi_network_fn_free_ntpheaders(handle, status)
            }
        }
    }

    // Completes with Unit: the void poll, complete and free functions are used, and the lift step
    // ignores the result.
    public open override suspend fun `ffiAppend`(`key`: kotlin.String, `value`: kotlin.String) =
            uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_network_fn_method_ntpheaders_ffi_append(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterString.lower(value),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
            { },
            UniffiNullRustCallStatusErrorHandler,
        )

    // The result comes back as a Rust buffer that FfiConverterOptionalString lifts, giving null
    // when the buffer encodes no value.
    public open override suspend fun `ffiGet`(`key`: kotlin.String): kotlin.String? =
            uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_network_fn_method_ntpheaders_ffi_get(
                    it,
                    FfiConverterString.lower(key),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalString.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )

    // Uses the same buffer path as ffiGet, but FfiConverterSequenceString lifts the result into a
    // list of strings.
    public open override suspend fun `ffiGetAll`(`key`: kotlin.String): List<kotlin.String> =
            uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_network_fn_method_ntpheaders_ffi_get_all(
                    it,
                    FfiConverterString.lower(key),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceString.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )

    // Uses the same void path as ffiAppend and differs only in the native function it starts.
    public open override suspend fun `ffiInsert`(`key`: kotlin.String, `value`: kotlin.String) =
            uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_network_fn_method_ntpheaders_ffi_insert(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterString.lower(value),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
            { },
            UniffiNullRustCallStatusErrorHandler,
        )

    // The native result is an i8, polled with the i8 future functions and turned into a Boolean by
    // FfiConverterBoolean.
    public open override suspend fun `ffiIsEmpty`(): kotlin.Boolean =
            uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_network_fn_method_ntpheaders_ffi_is_empty(
                    it,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_i8(future) },
            { FfiConverterBoolean.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )

    // Takes no key; the buffer result is lifted into a list of strings the same way as in
    // ffiGetAll.
    public open override suspend fun `ffiIter`(): List<kotlin.String> =
            uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_network_fn_method_ntpheaders_ffi_iter(
                    it,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceString.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )

    // Returns the lifted optional string from the native remove call, or null when the buffer
    // holds no value.
    public open override suspend fun `ffiRemove`(`key`: kotlin.String): kotlin.String? =
            uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_network_fn_method_ntpheaders_ffi_remove(
                    it,
                    FfiConverterString.lower(key),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalString.lift(it) },
            UniffiNullRustCallStatusErrorHandler,
        )

    companion object {

        // Synchronous, unlike the methods: the native constructor returns directly through
        // uniffiRustCall, and FfiConverterTypeNtpHeaders lifts the result into a wrapper.
        public fun `ffiNew`(): NtpHeaders =
            FfiConverterTypeNtpHeaders.lift(
            uniffiRustCall() { status ->
        UniffiLib.uniffi_network_fn_constructor_ntpheaders_ffi_new(
            status)
}
            )
    }

    // Each call asks the native side for a fresh handle to the same object rather than handing out
    // the stored one; callWithHandle passes this clone to every method.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_network_fn_clone_ntpheaders(handle, status)
        }
    }

}
