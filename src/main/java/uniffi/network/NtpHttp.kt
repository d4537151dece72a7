/*
 * Wraps a handle to a Rust HTTP client object and forwards each Kotlin call to a matching UniFFI
 * function. Every method goes through callWithHandle, which raises callCounter for the duration of
 * the FFI call and passes a cloned handle to it. Suspend methods hand the returned future to
 * uniffiRustCallAsync together with the poll, complete and free functions for its result type,
 * then lift the result. The register and unregister methods call the FFI synchronously. The Rust
 * object is freed by UniffiCleanAction once destroy or close has dropped the wrapper's own count
 * and no call still holds one.
 */
package uniffi.network

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.ffi.FfiConverterTypeNtpDisposeBag
import uniffi.ffi.NtpDisposeBag

open class NtpHttp: Disposable, AutoCloseable, NtpHttpInterface
     {

    /** Used internally when lowering long objects */
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        // Keeps the handle for every later call and registers the free action with the cleaner, so
        // the object can also be released after the wrapper becomes unreachable.
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /** Used internally to create an object without a Rust handle */
    internal constructor(noHandle: NoHandle) {
        // A zero handle marks an object with no Rust side: with no cleanable, destroy frees
        // nothing, and uniffiCloneHandle throws, so every method call fails.
        this.handle = 0
        this.cleanable = null
    }

    /** Handle to the object in the Rust FFI, or `0` for an object created with `NoHandle`. */
    protected val handle: Long

    // Makes destroy give up the wrapper's own count exactly once, however many times it is called
    // or from how many threads.
    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the reference the wrapper itself owns, and each running call adds one.
    // Reaching 0 means the Rust object has been freed and no further call may start.
    private val callCounter = AtomicLong(1)

    // Null only for NoHandle objects; clean() runs UniffiCleanAction, which frees the Rust object.
    protected val cleanable: UniffiCleaner.Cleanable?

    constructor(
        ) :
        this(UniffiWithHandle, uniffiRustCall { status ->
    // Call the FFI function to create the object.
    UniffiLib.uniffi_network_fn_constructor_ntphttp_new(status)
})

    /**
     * Disconnect the object from the underlying Rust object.
     *
     * It can be called more than once, but once called, interacting with the object
     * causes an `IllegalStateException`.
     */
    override fun destroy() {
        // Only the first caller gets past this check. For example, with no call running the
        // counter goes from 1 to 0 and the object is freed here; with one call running it goes
        // from 2 to 1, and that call's finally block frees it.
        if (wasDestroyed.compareAndSet(false, true)) {
            // This decrement only matches the initial call counter value set in the primary constructor.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Delegates to destroy, so a use block or try-with-resources releases the Rust object on exit.
    @Synchronized
    override open
        fun close() {
            this.destroy()
        }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads the counter fresh on each pass, because another thread may have changed it
            // since the failed compareAndSet.
            val c = callCounter.get()
            // Zero means destroy has already run and the handle may be freed, so calling into Rust
            // must not happen.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping to a negative value, which would corrupt the count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a clone rather than the stored handle, so the FFI function works on
            // its own handle while the counter keeps the stored one from being freed.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                // If destroy ran while this call was in flight, this decrement is the last one and
                // frees the object.
                cleanable?.clean()
            }
        }
    }

    
    // Suspends until the Rust future finishes; the i8 result is lifted to a Boolean, and no typed
    // exception is mapped.
    override suspend fun cancelRequest(requestId: kotlin.Long) : kotlin.Boolean {
        // callWithHandle runs as this argument is evaluated, so the counter is held only while the
        // future is being created, not while it is awaited.
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_cancel_request(
            uniffiHandle,
            FfiConverterLong.lower(requestId),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_i8(future) },
        { FfiConverterBoolean.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // The future resolves to a 64-bit value that FfiConverterTypeNtpDownloadTransfer lifts into a
    // transfer object.
    override suspend fun createDownload(options: NtpDownloadOptions) : NtpDownloadTransfer {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_create_download(
            uniffiHandle,
            FfiConverterTypeNtpDownloadOptions.lower(options),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_u64(future) },
        { FfiConverterTypeNtpDownloadTransfer.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // The returned Long has the same type as the requestId taken by send and cancelRequest.
    override suspend fun createRequest(options: NtpRequestOptions) : kotlin.Long {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_create_request(
            uniffiHandle,
            FfiConverterTypeNtpRequestOptions.lower(options),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_i64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_i64(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_i64(future) },
        { FfiConverterLong.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // Both the request options and the SSE options are lowered in order before the FFI call; the
    // u64 result is lifted into an NtpSseTask.
    override suspend fun createSse(request: NtpRequestOptions, options: NtpSseOptions) : NtpSseTask {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_create_sse(
            uniffiHandle,
            FfiConverterTypeNtpRequestOptions.lower(request),FfiConverterTypeNtpSseOptions.lower(options),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_u64(future) },
        { FfiConverterTypeNtpSseTask.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // The options are lowered before the call, and the u64 result is lifted into an
    // NtpUploadTransfer.
    override suspend fun createUpload(options: NtpUploadOptions) : NtpUploadTransfer {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_create_upload(
            uniffiHandle,
            FfiConverterTypeNtpUploadOptions.lower(options),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_u64(future) },
        { FfiConverterTypeNtpUploadTransfer.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // Failures reported by the Rust side go through NtpNetworkException.ErrorHandler and surface
    // as an NtpNetworkException thrown from this suspend call.
    @Throws(NtpNetworkException::class)
    override suspend fun reset(env: kotlin.String, index: kotlin.Int) {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_reset(
            uniffiHandle,
            FfiConverterString.lower(env),FfiConverterInt.lower(index),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        { /* Unit */ },
        NtpNetworkException.ErrorHandler,
    )
    }

    
    // The u64 result is lifted into an NtpResponse; errors are mapped to NtpNetworkException, as
    // in reset.
    @Throws(NtpNetworkException::class)
    override suspend fun send(requestId: kotlin.Long) : NtpResponse {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_send(
            uniffiHandle,
            FfiConverterLong.lower(requestId),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_u64(future) },
        { FfiConverterTypeNtpResponse.lift(it) },
        NtpNetworkException.ErrorHandler,
    )
    }

    
    // Like the other setters below, this uses a void future and the null error handler, so it
    // completes with Unit and maps no typed exception.
    override suspend fun setBaseUrl(url: kotlin.String) {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_set_base_url(
            uniffiHandle,
            FfiConverterString.lower(url),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        { /* Unit */ },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // Key and value are lowered as two separate strings, in that order.
    override suspend fun setDefaultHeader(key: kotlin.String, value: kotlin.String) {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_set_default_header(
            uniffiHandle,
            FfiConverterString.lower(key),FfiConverterString.lower(value),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        { /* Unit */ },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // Both strings are lowered and passed to the FFI function in the order aid, skey.
    override suspend fun setSignature(aid: kotlin.String, skey: kotlin.String) {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_set_signature(
            uniffiHandle,
            FfiConverterString.lower(aid),FfiConverterString.lower(skey),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        { /* Unit */ },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // The Long is lowered unchanged; the value is in milliseconds.
    override suspend fun setTimeoutMs(ms: kotlin.Long) {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
        UniffiLib.uniffi_network_fn_method_ntphttp_set_timeout_ms(
            uniffiHandle,
            FfiConverterLong.lower(ms),
        )
        },
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_void(future) },
        { /* Unit */ },
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    // Runs synchronously. Inside the inner lambda, it is callWithHandle's cloned handle, because
    // the inner lambda names its own parameter _status. A null bag is allowed and is lowered as an
    // absent optional; the returned bag is lifted from the FFI result.
    override fun registerHttpEventListener(handler: HttpEventListener, bag: NtpDisposeBag?) : NtpDisposeBag {
            return FfiConverterTypeNtpDisposeBag.lift(callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_network_fn_method_ntphttp_register_http_event_listener(
        it,
        FfiConverterTypeHttpEventListener.lower(handler),FfiConverterOptionalTypeNtpDisposeBag.lower(bag),
        _status)
}
})
    }

    
    // Same flow as registerHttpEventListener, but the lowered handler is an HttpRequestAdapter.
    override fun registerHttpRequestAdapter(handler: HttpRequestAdapter, bag: NtpDisposeBag?) : NtpDisposeBag {
            return FfiConverterTypeNtpDisposeBag.lift(callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_network_fn_method_ntphttp_register_http_request_adapter(
        it,
        FfiConverterTypeHttpRequestAdapter.lower(handler),FfiConverterOptionalTypeNtpDisposeBag.lower(bag),
        _status)
}
})
    }

    
    // Runs synchronously through callWithHandle; the FFI result is Unit, so nothing is lifted.
    override fun unregisterAllHttpEventListener() {
            callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_network_fn_method_ntphttp_unregister_all_http_event_listener(
        it,
        
        _status)
}
}
    }

    
    // Same flow as unregisterAllHttpEventListener, applied to request adapters.
    override fun unregisterAllHttpRequestAdapter() {
            callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_network_fn_method_ntphttp_unregister_all_http_request_adapter(
        it,
        
        _status)
}
}
    }

    /**
     * Clone the handle so that it stays valid even if this object is [destroy]ed.
     *
     * - This method must be called whilst keeping the object alive from preventing a race
     *   condition with another thread calling [destroy].
     */
    fun uniffiCloneHandle(): Long {
        // A NoHandle object has nothing to clone, so this fails before any FFI call.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        // The clone comes from the Rust side, and uniffiRustCall checks the call status it fills
        // in.
        return uniffiRustCall() { status ->
            // Call the FFI function to clone the handle we already own.
            UniffiLib.uniffi_network_fn_clone_ntphttp(handle, status)
        }
    }

    // A nested class holding only the handle value, so the cleaner's action does not reference the
    // wrapper and cannot keep it reachable.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Guards the cleaner path as well: a zero handle is never passed to the free function.
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_network_fn_free_ntphttp(handle, status)
            }
        }
    }

    // No primary constructor declared for this class.

    companion object

}
