/*
 * Wraps a native database client object, known only by a Long handle, and exposes its operations
 * as suspend methods. The public constructor creates the native object. Each method then goes
 * through callWithHandle, which keeps the object alive with a counter and passes a cloned handle
 * to an async native call; the result is lifted back into Kotlin types, and failures surface as
 * NtpDatabaseException. destroy or close releases the owner's reference, and the native object is
 * freed through the cleanable once the counter reaches zero. Any method called after that point
 * throws IllegalStateException.
 */
package uniffi.cache_db

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

@Suppress("NAME_SHADOWING")
class NtpDatabaseClient : Disposable, AutoCloseable, NtpDatabaseClientInterface {

    /**
     * Lowers basePath, creates the native object and checks the call status before delegating with
     * the new handle. A failed construction therefore throws before any counter or cleaner
     * registration exists. UniffiWithHandle only selects the handle-taking constructor.
     */
    constructor(basePath: kotlin.String) :
        this(
    UniffiWithHandle,
    kotlin.run {
        val status = UniffiRustCallStatus()
        val newHandle = UniffiLib.uniffi_cache_db_fn_constructor_ntpdatabaseclient_new(
            FfiConverterString.lower(basePath), status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        newHandle
    }
    )

    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // A handle of 0 is reserved for the NoHandle constructor, so a real handle from the native
        // constructor is expected to be nonzero.
        this.handle = handle
        // The action captures only the handle value. Calling clean() on this cleanable is the
        // single path by which destroy and callWithHandle free the native object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     *
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Both UniffiCleanAction and uniffiCloneHandle test for 0, so this fake instance never
        // reaches the native free or clone functions.
        this.handle = 0
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1, which stands for the owner's reference, and each in-flight call adds 1. For
     * example: after creation it is 1, during a call it is 2, destroy drops it to 1 so nothing is
     * freed yet, and when the call ends it reaches 0 and clean() runs.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * The compareAndSet ensures that repeated or concurrent destroy calls subtract the owner's 1
     * exactly once, so the count cannot be driven to zero while calls are still running.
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
     * Lets the client be used with use {} blocks. The real guard against double release is the
     * compareAndSet inside destroy.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Every public method funnels through here. Because the function is inline, the block runs in
     * the caller's context, so a suspend caller can suspend inside it while the count stays
     * raised.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The value is read once per attempt, and the increment only lands if no other thread
            // changed it meanwhile; otherwise the loop retries.
            val c = this.callCounter.get()
            // A count of 0 means destroy has run and the last call has finished, so the native
            // object may already be freed. Refusing here prevents use of a freed handle.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping to a negative value, which would break the zero
            // test that decides when to free.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone rather than the stored handle. If this is a
            // NoHandle instance, uniffiCloneHandle throws, and the finally clause still undoes the
            // increment.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // A nested class rather than a closure, so the cleanable's action holds
    // no reference to `this`.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Runs once per clean() call. It is a nested class so the cleaner keeps no reference to
         * the wrapper.
         */
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            val status = UniffiRustCallStatus()
            // The status is checked after the free, so a native failure during release is raised
            // from whichever thread triggered clean().
            UniffiLib.uniffi_cache_db_fn_free_ntpdatabaseclient(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun closeDatabase(`name`: kotlin.String) {
        // Uses the void future family (poll, complete, free) and lifts to Unit. Native errors are
        // mapped through NtpDatabaseException.ErrorHandler, which matches the @Throws declaration.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_close_database(
            it,
            FfiConverterString.lower(`name`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun createFts5Table(`dbName`: kotlin.String, `tableName`: kotlin.String, `config`: NtpFts5Config) {
        // The config is lowered with its own converter alongside the two names. Like the other
        // void methods, success yields Unit.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_create_fts5_table(
            it,
            FfiConverterString.lower(`dbName`),
            FfiConverterString.lower(`tableName`),
            FfiConverterTypeNtpFts5Config.lower(`config`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun databasePath(`name`: kotlin.String): kotlin.String {
        // Uses the rust_buffer future family because the result is a String, which
        // FfiConverterString lifts from the completed buffer.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_database_path(
            it,
            FfiConverterString.lower(`name`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun destroyDatabase(`name`: kotlin.String) {
        // Follows the same void-returning flow as closeDatabase, keyed by the database name alone.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_destroy_database(
            it,
            FfiConverterString.lower(`name`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun dropVirtualTable(`dbName`: kotlin.String, `tableName`: kotlin.String) {
        // Sends only the database and table names, and no result is lifted.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_drop_virtual_table(
            it,
            FfiConverterString.lower(`dbName`),
            FfiConverterString.lower(`tableName`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun execute(`dbName`: kotlin.String, `sql`: kotlin.String, `params`: List<NtpSqlValue>): NtpExecResult {
        // Parameters are lowered as a sequence of NtpSqlValue, and the returned buffer is lifted
        // into a single NtpExecResult.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_execute(
            it,
            FfiConverterString.lower(`dbName`),
            FfiConverterString.lower(`sql`),
            FfiConverterSequenceTypeNtpSqlValue.lower(`params`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpExecResult.lift(it) },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun executeBatch(`dbName`: kotlin.String, `statements`: List<NtpSqlStatement>): List<NtpExecResult> {
        // Sends all statements in one native call and lifts a list of NtpExecResult from the
        // single returned buffer.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_execute_batch(
            it,
            FfiConverterString.lower(`dbName`),
            FfiConverterSequenceTypeNtpSqlStatement.lower(`statements`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceTypeNtpExecResult.lift(it) },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun fts5Rebuild(`dbName`: kotlin.String, `tableName`: kotlin.String) {
        // Shares the same void future flow as dropVirtualTable and takes the same two names.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_fts5_rebuild(
            it,
            FfiConverterString.lower(`dbName`),
            FfiConverterString.lower(`tableName`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun fts5Search(`dbName`: kotlin.String, `tableName`: kotlin.String, `matchColumn`: kotlin.String, `query`: kotlin.String, `limit`: kotlin.Long?, `offset`: kotlin.Long?): NtpQueryResult {
        // limit and offset pass through the optional-long converter, so null is encoded as an
        // absent value rather than a number. The returned buffer is lifted into NtpQueryResult.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_fts5_search(
            it,
            FfiConverterString.lower(`dbName`),
            FfiConverterString.lower(`tableName`),
            FfiConverterString.lower(`matchColumn`),
            FfiConverterString.lower(`query`),
            FfiConverterOptionalLong.lower(`limit`),
            FfiConverterOptionalLong.lower(`offset`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpQueryResult.lift(it) },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun openDatabase(`name`: kotlin.String, `encrypted`: kotlin.Boolean, `encryptionKey`: kotlin.String?) {
        // encryptionKey is nullable and is lowered by the optional-string converter, independently
        // of the encrypted flag. Both values are sent as given.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_open_database(
            it,
            FfiConverterString.lower(`name`),
            FfiConverterBoolean.lower(`encrypted`),
            FfiConverterOptionalString.lower(`encryptionKey`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun query(`dbName`: kotlin.String, `sql`: kotlin.String, `params`: List<NtpSqlValue>): NtpQueryResult {
        // Shares the argument shape of execute but lifts the buffer into NtpQueryResult instead of
        // NtpExecResult.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_query(
            it,
            FfiConverterString.lower(`dbName`),
            FfiConverterString.lower(`sql`),
            FfiConverterSequenceTypeNtpSqlValue.lower(`params`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeNtpQueryResult.lift(it) },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    
    /**
     * @suppress
     */
    @Throws(NtpDatabaseException::class)
    override suspend fun reset(`env`: kotlin.String, `index`: kotlin.Int) {
        // env is lowered as a string and index as an Int, and the call completes with Unit.
        return callWithHandle {
    uniffiRustCallAsync(
        UniffiLib.uniffi_cache_db_fn_method_ntpdatabaseclient_reset(
            it,
            FfiConverterString.lower(`env`),
            FfiConverterInt.lower(`index`),
        ),
        { future, callback, continuation -> UniffiLib.ffi_cache_db_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_cache_db_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_cache_db_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        NtpDatabaseException.ErrorHandler,
    )
}
    }

    

    
    /**
     * Asks the native side for a new handle each time it is called, so each call passes its own
     * handle while the stored handle stays the one the cleaner frees. It throws InternalException
     * on the fake 0 handle instead of sending it across.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_cache_db_fn_clone_ntpdatabaseclient(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    public companion object
    

    
}
