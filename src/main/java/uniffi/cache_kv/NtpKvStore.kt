/*
 * Wraps one native key-value store object behind a Kotlin class whose suspend methods each start
 * an asynchronous native call and await its result. Every method first passes through
 * callWithHandle, which raises a shared call counter, hands the block a freshly cloned handle and
 * lowers the counter again. destroy, close and the cleaner registered at construction share that
 * counter, so the native free in UniffiCleanAction runs only once the counter reaches zero.
 * Arguments go out through FfiConverter lower calls, and results come back through lift functions
 * and the poll, complete and free functions matched to their wire type.
 */
package uniffi.cache_kv

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Implements both Disposable and AutoCloseable, so the object can be released by destroy, by close
 * or by a use block; the cleaner registration is the fallback when none of these runs.
 */
public open class NtpKvStore: Disposable, AutoCloseable, NtpKvStoreInterface
{

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // The handle is kept unchanged for the object's lifetime; methods never pass it to native
        // code directly but clone it first through uniffiCloneHandle.
        this.handle = handle
        // Registering with the cleaner ties the native free to this object becoming unreachable,
        // and the returned Cleanable lets destroy and callWithHandle trigger that same free
        // earlier, so it can happen at most once through this registration.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
    * Creates an object that has no Rust handle behind it, e.g. for a fake.
    *
    * **WARNING: Any object instantiated with this constructor cannot be passed to an actual Uniffi-generated FFI function.**
    *            Cloning its handle throws an [InternalException].
    *
    * @param noHandle Placeholder value so we can have a constructor separate from the main one.
    */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks the object as having no native counterpart; uniffiCloneHandle and
        // UniffiCleanAction both check for it.
        this.handle = 0
        // With no cleanable, the clean calls in destroy and callWithHandle do nothing for this
        // object.
        this.cleanable = null
    }

    protected val handle: Long
    // Null only for objects built with the NoHandle constructor.
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 to stand for the object's own reference, which destroy gives up; each call in
    // progress adds 1. Example: two overlapping calls raise it 1→2→3, destroy lowers it to 2, and
    // the calls finishing lower it to 1 and then 0, at which point the last one runs clean.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // Several calls are allowed, but only the first one that wins the compare-and-set lowers the
    // counter; later calls leave it alone.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call is running; otherwise the last running call does the
                // cleanup in its finally block.
                cleanable?.clean()
            }
        }
    }

    override fun close() {
        // Locks on the object itself before destroy; destroy is already guarded by its atomic
        // flag, so this lock adds ordering against other code that synchronizes on the same
        // object.
        synchronized(this) {
            this.destroy()
        }
    }

    // Runs block with a cloned handle while holding a count on the object, so a concurrent destroy
    // cannot free the native object in the middle of the block.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Bump the call counter so the handle stays alive during the call; retry on concurrent updates.
        while (true) {
            // The value is read, checked and then swapped only if unchanged; a failed swap means
            // another thread changed the count, and the loop reads it again.
            val count = this.callCounter.get()
            // Zero means destroy has run and no call is left running, so the native object may
            // already be freed.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                // Adding 1 here would overflow to a negative count, so the loop stops and the
                // overflow exception below is thrown.
                break
            }
            if (this.callCounter.compareAndSet(count, count + 1L)) {
                try {
                    // The clone is made inside try, so if uniffiCloneHandle throws, for example on
                    // a NoHandle object, the finally block still gives back the count taken above.
                    return block(this.uniffiCloneHandle())
                } finally {
                    // Matches the increment above.
                    if (this.callCounter.decrementAndGet() == 0L) {
                        cleanable?.clean()
                    }
                }
            }
        }
        // Reached only through the Long.MAX_VALUE break above.
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    // Throws on a NoHandle object; for a real one it returns the handle produced by the native
    // clone function.
    public fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        // Gets another handle to the same Rust object.
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_cache_kv_fn_clone_ntpkvstore(handle, status)
        // The status filled in by the native clone is checked here, before the cloned handle is
        // returned to the caller.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    
    // The native call starts inside callWithHandle, which returns the future's value;
    // uniffiRustCallAsync then polls, completes and frees that future with the rust_buffer
    // variants and lifts the buffer into a List of String.
    @Throws(NtpKvStoreException::class)override suspend fun `allKeys`(): List<kotlin.String> {
        // Arguments are, in order: the started future, then poll, complete, free, the lift
        // function and the error handler that turns native errors into NtpKvStoreException.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_all_keys(
                    handle
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterSequenceString.lift(it) },
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Uses the void variants of poll, complete and free because nothing comes back, and the lift
    // function just returns Unit.
    @Throws(NtpKvStoreException::class)override suspend fun `clear`()  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_clear(
                    handle
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // A Boolean result travels as i8, so this method uses the i8 future functions and
    // FfiConverterBoolean rather than a buffer.
    @Throws(NtpKvStoreException::class)override suspend fun `containsKey`(`key`: kotlin.String): kotlin.Boolean {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_contains_key(
                    handle,
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_i8(future) },
            // lift function
            { FfiConverterBoolean.lift(it) },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // The key is lowered with FfiConverterString; the result comes back in a rust buffer and
    // FfiConverterOptionalBoolean lifts it, which is where a null result comes from.
    @Throws(NtpKvStoreException::class)override suspend fun `getBool`(`key`: kotlin.String): kotlin.Boolean? {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_get_bool(
                    handle,
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalBoolean.lift(it) },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same shape as getBool, but FfiConverterOptionalDouble lifts the buffer into a nullable
    // Double.
    @Throws(NtpKvStoreException::class)override suspend fun `getDouble`(`key`: kotlin.String): kotlin.Double? {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_get_double(
                    handle,
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalDouble.lift(it) },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same shape as getBool, but FfiConverterOptionalInt lifts the buffer into a nullable Int.
    @Throws(NtpKvStoreException::class)override suspend fun `getInt`(`key`: kotlin.String): kotlin.Int? {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_get_int(
                    handle,
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalInt.lift(it) },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same shape as getBool, but FfiConverterOptionalLong lifts the buffer into a nullable Long.
    @Throws(NtpKvStoreException::class)override suspend fun `getLong`(`key`: kotlin.String): kotlin.Long? {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_get_long(
                    handle,
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalLong.lift(it) },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same shape as getBool, but FfiConverterOptionalString lifts the buffer into a nullable
    // String.
    @Throws(NtpKvStoreException::class)override suspend fun `getString`(`key`: kotlin.String): kotlin.String? {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_get_string(
                    handle,
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalString.lift(it) },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Key and value are lowered separately and passed in that order after the cloned handle;
    // completion is awaited through the void future functions.
    @Throws(NtpKvStoreException::class)override suspend fun `putBool`(`key`: kotlin.String, `value`: kotlin.Boolean)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_put_bool(
                    handle,
                    FfiConverterString.lower(`key`),FfiConverterBoolean.lower(`value`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same as putBool, with the value lowered by FfiConverterDouble.
    @Throws(NtpKvStoreException::class)override suspend fun `putDouble`(`key`: kotlin.String, `value`: kotlin.Double)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_put_double(
                    handle,
                    FfiConverterString.lower(`key`),FfiConverterDouble.lower(`value`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same as putBool, with the value lowered by FfiConverterInt.
    @Throws(NtpKvStoreException::class)override suspend fun `putInt`(`key`: kotlin.String, `value`: kotlin.Int)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_put_int(
                    handle,
                    FfiConverterString.lower(`key`),FfiConverterInt.lower(`value`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same as putBool, with the value lowered by FfiConverterLong.
    @Throws(NtpKvStoreException::class)override suspend fun `putLong`(`key`: kotlin.String, `value`: kotlin.Long)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_put_long(
                    handle,
                    FfiConverterString.lower(`key`),FfiConverterLong.lower(`value`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Same as putBool, but both key and value are lowered with FfiConverterString.
    @Throws(NtpKvStoreException::class)override suspend fun `putString`(`key`: kotlin.String, `value`: kotlin.String)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_put_string(
                    handle,
                    FfiConverterString.lower(`key`),FfiConverterString.lower(`value`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Only the key is sent; completion is awaited through the void future functions, and failures
    // surface as NtpKvStoreException.
    @Throws(NtpKvStoreException::class)override suspend fun `remove`(`key`: kotlin.String)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_remove(
                    handle,
                    FfiConverterString.lower(`key`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    
    // Sends env lowered as a string and index lowered as an Int, in that order after the handle,
    // and waits on a void future.
    @Throws(NtpKvStoreException::class)override suspend fun `reset`(`env`: kotlin.String, `index`: kotlin.Int)  {
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_cache_kv_fn_method_ntpkvstore_reset(
                    handle,
                    FfiConverterString.lower(`env`),FfiConverterInt.lower(`index`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_cache_kv_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_cache_kv_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_cache_kv_rust_future_free_void(future) },
            // lift function
            { Unit },
    
            // Error FFI converter
            NtpKvStoreException.ErrorHandler,
        )
    }

    // Frees the Rust object once the handle is no longer used.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Called by the cleaner, either from an explicit clean once the counter reaches zero or
         * after the object becomes unreachable.
         */
        override fun run() {
            // A zero handle makes run return without calling into the native library.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            // Frees the handle given at construction, not one of the clones passed to calls.
            UniffiLib.uniffi_cache_kv_fn_free_ntpkvstore(handle, status)
            // The status filled in by the free call is checked here, after the native object has
            // been released.
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Left empty here, it still gives the class a companion object that extension functions can
    // target.
    companion object
}
