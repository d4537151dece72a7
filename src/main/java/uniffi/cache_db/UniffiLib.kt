/*
 * Binds Kotlin declarations to functions of the native cache_db library through JNA direct
 * mapping, so each external function here is a call straight into native code. The database client
 * methods take the client as a Long pointer, mostly with RustBuffer arguments, and return a Long.
 * The constructor, clone and free calls manage that client handle and report failures through a
 * UniffiRustCallStatus out-argument. The rustbuffer functions manage the buffers that carry data
 * across, and each rust_future family offers poll, cancel, free and complete calls for one result
 * type.
 */
package uniffi.cache_db

import com.sun.jna.Native

// JNA direct-mapped bindings for the native library
internal object UniffiLib {
    /**
     * Runs once, on first access to the object, and registers every external function declared
     * here against the library that findLibraryName resolves; if loading or linking fails, the
     * error surfaces at that first access.
     */
    init {
        Native.register(UniffiLib::class.java, findLibraryName("cache_db"))
    }

    /**
     * Lazy, so the cleaner is built only when first read rather than when the library is
     * registered, and later reads return the same instance.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    // FFI functions for the exposed interface
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_create_fts5_table(
        `ptr`: Long,
        `dbName`: RustBuffer.ByValue,
        `tableName`: RustBuffer.ByValue,
        `config`: RustBuffer.ByValue,
    ): Long
    /**
     * The client methods from here through reset take no call-status argument and return a Long,
     * unlike the constructor, clone and free calls further down.
     */
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_close_database(
        `ptr`: Long,
        `name`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_database_path(
        `ptr`: Long,
        `name`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_destroy_database(
        `ptr`: Long,
        `name`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_drop_virtual_table(
        `ptr`: Long,
        `dbName`: RustBuffer.ByValue,
        `tableName`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_execute(
        `ptr`: Long,
        `dbName`: RustBuffer.ByValue,
        `sql`: RustBuffer.ByValue,
        `params`: RustBuffer.ByValue,
    ): Long
    /**
     * The statements arrive as one buffer, so a whole batch crosses into native code in a single
     * call.
     */
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_execute_batch(
        `ptr`: Long,
        `dbName`: RustBuffer.ByValue,
        `statements`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_fts5_rebuild(
        `ptr`: Long,
        `dbName`: RustBuffer.ByValue,
        `tableName`: RustBuffer.ByValue,
    ): Long
    /**
     * The limit and offset are passed as RustBuffer.ByValue, not as integers, so they are
     * serialized like the string arguments rather than passed as raw numbers.
     */
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_fts5_search(
        `ptr`: Long,
        `dbName`: RustBuffer.ByValue,
        `tableName`: RustBuffer.ByValue,
        `matchColumn`: RustBuffer.ByValue,
        `query`: RustBuffer.ByValue,
        `limit`: RustBuffer.ByValue,
        `offset`: RustBuffer.ByValue,
    ): Long
    /**
     * The encrypted flag is a Byte, not a Boolean, so callers convert it before the call; the key
     * travels as its own buffer argument.
     */
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_open_database(
        `ptr`: Long,
        `name`: RustBuffer.ByValue,
        `encrypted`: Byte,
        `encryptionKey`: RustBuffer.ByValue,
    ): Long
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_query(
        `ptr`: Long,
        `dbName`: RustBuffer.ByValue,
        `sql`: RustBuffer.ByValue,
        `params`: RustBuffer.ByValue,
    ): Long
    /**
     * Unlike the other client methods, this one takes a raw Int index alongside the env buffer.
     */
    external fun uniffi_cache_db_fn_method_ntpdatabaseclient_reset(
        `ptr`: Long,
        `env`: RustBuffer.ByValue,
        `index`: Int,
    ): Long
    /**
     * Releases the native object behind handle, so that handle no longer refers to a live object
     * afterwards; failure is written into uniffi_out_err, not returned.
     */
    external fun uniffi_cache_db_fn_free_ntpdatabaseclient(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Unit
    /**
     * Returns a Long handle derived from handle, with any failure reported through uniffi_out_err.
     */
    external fun uniffi_cache_db_fn_clone_ntpdatabaseclient(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Long
    /**
     * Creates a client from basePath and returns its handle as a Long; a failure is written into
     * uniffi_out_err, so callers check the status before using the value.
     */
    external fun uniffi_cache_db_fn_constructor_ntpdatabaseclient_new(
        `basePath`: RustBuffer.ByValue,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Long
    /**
     * The answer comes back as a RustBuffer.ByValue, which the caller reads and then releases with
     * ffi_cache_db_rustbuffer_free.
     */
    external fun uniffi_cache_db_fn_func_ntp_current_storage_type(
        `uniffi_out_err`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The result is a Byte, so the caller turns it into a Boolean after checking uniffi_out_err.
     */
    external fun uniffi_cache_db_fn_func_ntp_is_persistent_storage_available(
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_cache_db_fn_func_ntp_set_wasm_db_mode(
        `mode`: RustBuffer.ByValue,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Unit
    /**
     * Buffer helpers: alloc creates a buffer of size bytes, from_bytes builds one from
     * ForeignBytes, free releases one, and reserve takes a buffer plus an additional count; all
     * four report failure through uniffi_out_err.
     */
    external fun ffi_cache_db_rustbuffer_alloc(
        `size`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_cache_db_rustbuffer_from_bytes(
        `bytes`: ForeignBytes.ByValue,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_cache_db_rustbuffer_free(
        `buf`: RustBuffer.ByValue,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Unit
    /**
     * Takes buf by value and returns a buffer, so the caller keeps the returned buffer in place of
     * the one it passed.
     */
    external fun ffi_cache_db_rustbuffer_reserve(
        `buf`: RustBuffer.ByValue,
        `additional`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Asks the future behind handle to make progress and reports through callback instead of a
     * return value; the callback receives a data value and a poll result, and the shown
     * implementation looks that data value up in uniffiContinuationHandleMap.
     */
    external fun ffi_cache_db_rust_future_poll_u8(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    /**
     * Takes only the handle and returns nothing, so cancelling gives no status back.
     */
    external fun ffi_cache_db_rust_future_cancel_u8(
        `handle`: Long,
    ): Unit
    /**
     * Releases the future behind handle; with no call-status argument, a failure cannot be
     * reported here.
     */
    external fun ffi_cache_db_rust_future_free_u8(
        `handle`: Long,
    ): Unit
    /**
     * Fetches the finished result; the u8 and i8 families both return Byte, and errors arrive in
     * uniffi_out_err.
     */
    external fun ffi_cache_db_rust_future_complete_u8(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Byte
    external fun ffi_cache_db_rust_future_poll_i8(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_i8(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_i8(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_complete_i8(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Byte
    external fun ffi_cache_db_rust_future_poll_u16(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_u16(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_u16(
        `handle`: Long,
    ): Unit
    /**
     * The 16-bit families complete as Short and the 32-bit families as Int, because JNA maps these
     * widths to signed types.
     */
    external fun ffi_cache_db_rust_future_complete_u16(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Short
    external fun ffi_cache_db_rust_future_poll_i16(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_i16(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_i16(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_complete_i16(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Short
    external fun ffi_cache_db_rust_future_poll_u32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_u32(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_u32(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_complete_u32(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Int
    external fun ffi_cache_db_rust_future_poll_i32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_i32(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_i32(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_complete_i32(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Int
    external fun ffi_cache_db_rust_future_poll_u64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_u64(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_u64(
        `handle`: Long,
    ): Unit
    /**
     * Both 64-bit families complete as a signed Long, so an unsigned value of 2^63 arrives as
     * Long.MIN_VALUE and the caller must reinterpret the bits.
     */
    external fun ffi_cache_db_rust_future_complete_u64(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Long
    external fun ffi_cache_db_rust_future_poll_i64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_i64(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_i64(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_complete_i64(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Long
    external fun ffi_cache_db_rust_future_poll_f32(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_f32(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_f32(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_complete_f32(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Float
    external fun ffi_cache_db_rust_future_poll_f64(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_f64(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_f64(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_complete_f64(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Double
    external fun ffi_cache_db_rust_future_poll_rust_buffer(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_rust_buffer(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_rust_buffer(
        `handle`: Long,
    ): Unit
    /**
     * Returns the result as a RustBuffer.ByValue, which the caller reads and frees like other
     * returned buffers.
     */
    external fun ffi_cache_db_rust_future_complete_rust_buffer(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun ffi_cache_db_rust_future_poll_void(
        `handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_cancel_void(
        `handle`: Long,
    ): Unit
    external fun ffi_cache_db_rust_future_free_void(
        `handle`: Long,
    ): Unit
    /**
     * Returns Unit, so for void futures this call only collects the outcome through
     * uniffi_out_err.
     */
    external fun ffi_cache_db_rust_future_complete_void(
        `handle`: Long,
        `uniffi_out_err`: UniffiRustCallStatus,
    ): Unit
    
}
