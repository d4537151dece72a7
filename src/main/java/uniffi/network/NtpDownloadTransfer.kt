package uniffi.network

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.ffi.FfiConverterTypeNtpDisposeBag

open class NtpDownloadTransfer :
    Disposable,
    AutoCloseable,
    NtpDownloadTransferInterface
{

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, which destroy() gives up. Each call in flight
    // adds one, and the native object is freed only when the count reaches 0.
    private val callCounter: AtomicLong = AtomicLong(1)

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    // Gives handle 0 and no cleaner. Any method call then fails in uniffiCloneHandle(), and
    // UniffiCleanAction skips the free.
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
return uniffiRustCall() { status ->
    UniffiLib.uniffi_network_fn_clone_ntpdownloadtransfer(handle, status)
}
    }

    public override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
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
            // 0 means destroy() has run and the last call has finished. Incrementing from 0 would
            // reuse a handle that may already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // The increment would wrap past Long.MAX_VALUE, so the call is refused instead.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone from uniffiCloneHandle() rather than `handle`
            // itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy() ran during this call, this decrement reaches 0 and frees the object
                // here.
                cleanable?.clean()
            }
        }
    }

    
    // callWithHandle covers only the creation of the future. The count is released before the
    // future is awaited, so later polling does not keep this object alive.
    override suspend fun cancel(): kotlin.Boolean =
        uniffiRustCallAsync(
        callWithHandle {
    UniffiLib.uniffi_network_fn_method_ntpdownloadtransfer_cancel(
        it
        )
},
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_i8(future) },
        // lift function
        { FfiConverterBoolean.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
        
    )

    
    

    // Registers a progress callback and returns the [NtpDisposeBag] that holds the registration.
    override fun registerTransferProgressListener(handler: TransferProgressListener, bag: uniffi.ffi.NtpDisposeBag?): uniffi.ffi.NtpDisposeBag =
        callWithHandle {
    uniffiRustCall() { status ->
    UniffiLib.uniffi_network_fn_method_ntpdownloadtransfer_register_transfer_progress_listener(it, FfiConverterTypeTransferProgressListener.lower(handler),
        FfiConverterOptionalTypeNtpDisposeBag.lower(bag),
        status)
}
        }.let {
            FfiConverterTypeNtpDisposeBag.lift(it)
        }
    
    

    
    // Only send() maps failures to NtpNetworkException. cancel() and status() use the null error
    // handler.
    @Throws(NtpNetworkException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun send(): NtpDownloadResult =
        uniffiRustCallAsync(
        callWithHandle {
    UniffiLib.uniffi_network_fn_method_ntpdownloadtransfer_send(
        it
        )
},
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpDownloadResult.lift(it) },
        // Error FFI converter
        NtpNetworkException.ErrorHandler,
        
    )

    
    

    
    override suspend fun status(): NtpTransferState =
        uniffiRustCallAsync(
        callWithHandle {
    UniffiLib.uniffi_network_fn_method_ntpdownloadtransfer_status(
        it
        )
},
        { future, callback, continuation -> UniffiLib.ffi_network_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_network_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_network_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpTransferState.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
        
    )

    
    

    
    override fun unregisterAllTransferProgressListener() =
        callWithHandle {
    uniffiRustCall() { status ->
    UniffiLib.uniffi_network_fn_method_ntpdownloadtransfer_unregister_all_transfer_progress_listener(it, 
        status)
}
        }
    
    

    // Holds only the handle and not the owner. A reference back to the owner would keep it
    // reachable, and the cleaner would never run.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object created with `NoHandle`, don't free there.
                return
            }
            uniffiRustCall { status ->
        UniffiLib.uniffi_network_fn_free_ntpdownloadtransfer(handle, status)
    }
        }
    }

    
    companion object
    
}
