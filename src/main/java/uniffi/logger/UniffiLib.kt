/*
 * Binds each external function below to the native symbol of the same name in the logger library,
 * using JNA direct mapping. Binding happens once, when the object is first used. At that point the
 * library is registered, the listener vtable is handed to native code, and uniffiEnsureInitialized
 * runs, in that order. The externals cover handle clone and free, the client constructor and its
 * two methods, and the listener method. They also cover RustBuffer management and a poll, cancel,
 * free and complete set for each future result type.
 */
package uniffi.logger

import com.sun.jna.Native
import uniffi.ffi.uniffiEnsureInitialized

internal object UniffiLib {
    /**
     * Created lazily on first read, not in the init block; lazy's default synchronized mode gives
     * concurrent first readers one shared instance.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    init {
        // Must come first: every external here is unbound until this call, and the vtable
        // registration on the next line is itself an external call.
        Native.register(UniffiLib::class.java, findLibraryName("logger"))
        // Done inside init, so the vtable is installed before any other member of this object can
        // be used.
        uniffiCallbackInterfaceLogEventListener.register(this)
        uniffiEnsureInitialized()
    }

    external fun uniffi_logger_fn_clone_logeventlistener(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_logger_fn_clone_ntplogclient(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Takes only the status out-parameter and returns its result as a Long handle.
     */
    external fun uniffi_logger_fn_constructor_ntplogclient_new(uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_logger_fn_free_logeventlistener(handle: Long, uniffi_out_err: UniffiRustCallStatus)

    external fun uniffi_logger_fn_free_ntplogclient(handle: Long, uniffi_out_err: UniffiRustCallStatus)

    external fun uniffi_logger_fn_init_callback_vtable_logeventlistener(vtable: UniffiVTableCallbackInterfaceLogEventListener)

    /**
     * Each string travels as a RustBuffer.ByValue, so JNA copies the struct itself onto the native
     * call rather than passing a pointer to it.
     */
    external fun uniffi_logger_fn_method_logeventlistener_on_log(
        `ptr`: Long,
        level: RustBuffer.ByValue,
        tag: RustBuffer.ByValue,
        location: RustBuffer.ByValue,
        message: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    )

    /**
     * Backticked parameter names are ordinary identifiers here and have no effect on binding,
     * since direct mapping matches arguments by position.
     */
    external fun uniffi_logger_fn_method_ntplogclient_register_log_event_listener(
        `ptr`: Long,
        `handler`: Long,
        `bag`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Long

    external fun uniffi_logger_fn_method_ntplogclient_unregister_all_log_event_listener(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus)

    external fun ffi_logger_rustbuffer_alloc(
        size: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun ffi_logger_rustbuffer_from_bytes(
        bytes: ForeignBytes.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    external fun ffi_logger_rustbuffer_free(
        buf: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    )

    /**
     * The buffer is passed by value, so native code cannot change the caller's copy; any result of
     * reserving is only in the returned struct.
     */
    external fun ffi_logger_rustbuffer_reserve(
        buf: RustBuffer.ByValue,
        additional: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue

    /**
     * Each result type repeats this set of four calls. Poll takes a continuation callback plus a
     * Long of caller data, and only complete takes a status and returns a value of the matching
     * type.
     */
    external fun ffi_logger_rust_future_poll_u8(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_u8(handle: Long)

    external fun ffi_logger_rust_future_free_u8(handle: Long)

    /**
     * Unsigned results share the signed JVM type, so a u8 of 200 arrives as the Byte -56; the same
     * holds for u16 below, where 40000 becomes -25536.
     */
    external fun ffi_logger_rust_future_complete_u8(handle: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun ffi_logger_rust_future_poll_i8(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_i8(handle: Long)

    external fun ffi_logger_rust_future_free_i8(handle: Long)

    external fun ffi_logger_rust_future_complete_i8(handle: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun ffi_logger_rust_future_poll_u16(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_u16(handle: Long)

    external fun ffi_logger_rust_future_free_u16(handle: Long)

    external fun ffi_logger_rust_future_complete_u16(handle: Long, uniffi_out_err: UniffiRustCallStatus): Short

    external fun ffi_logger_rust_future_poll_i16(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_i16(handle: Long)

    external fun ffi_logger_rust_future_free_i16(handle: Long)

    external fun ffi_logger_rust_future_complete_i16(handle: Long, uniffi_out_err: UniffiRustCallStatus): Short

    external fun ffi_logger_rust_future_poll_u32(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_u32(handle: Long)

    external fun ffi_logger_rust_future_free_u32(handle: Long)

    external fun ffi_logger_rust_future_complete_u32(handle: Long, uniffi_out_err: UniffiRustCallStatus): Int

    external fun ffi_logger_rust_future_poll_i32(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_i32(handle: Long)

    external fun ffi_logger_rust_future_free_i32(handle: Long)

    external fun ffi_logger_rust_future_complete_i32(handle: Long, uniffi_out_err: UniffiRustCallStatus): Int

    external fun ffi_logger_rust_future_poll_u64(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_u64(handle: Long)

    external fun ffi_logger_rust_future_free_u64(handle: Long)

    external fun ffi_logger_rust_future_complete_u64(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun ffi_logger_rust_future_poll_i64(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_i64(handle: Long)

    external fun ffi_logger_rust_future_free_i64(handle: Long)

    external fun ffi_logger_rust_future_complete_i64(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun ffi_logger_rust_future_poll_f32(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_f32(handle: Long)

    external fun ffi_logger_rust_future_free_f32(handle: Long)

    external fun ffi_logger_rust_future_complete_f32(handle: Long, uniffi_out_err: UniffiRustCallStatus): Float

    external fun ffi_logger_rust_future_poll_f64(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_f64(handle: Long)

    external fun ffi_logger_rust_future_free_f64(handle: Long)

    external fun ffi_logger_rust_future_complete_f64(handle: Long, uniffi_out_err: UniffiRustCallStatus): Double

    external fun ffi_logger_rust_future_poll_rust_buffer(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_rust_buffer(handle: Long)

    external fun ffi_logger_rust_future_free_rust_buffer(handle: Long)

    /**
     * The rust_buffer variant returns its result as a RustBuffer.ByValue struct, copied back like
     * the buffer functions above.
     */
    external fun ffi_logger_rust_future_complete_rust_buffer(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun ffi_logger_rust_future_poll_void(
        handle: Long,
        callback: UniffiRustFutureContinuationCallback,
        callbackData: Long,
    )

    external fun ffi_logger_rust_future_cancel_void(handle: Long)

    external fun ffi_logger_rust_future_free_void(handle: Long)

    /**
     * The void variant returns nothing, so its outcome shows only in the status.
     */
    external fun ffi_logger_rust_future_complete_void(handle: Long, uniffi_out_err: UniffiRustCallStatus)
}
