/*
 * Binds the native transmitter library to Kotlin through JNA direct mapping, so each external
 * function here calls the native symbol of the same name. Loading the object registers the
 * library, then the event-listener callbacks, then runs the shared initialisation, so every call
 * made through it finds these in place. The future functions come in poll, complete and free sets
 * for each return type, and uniffiRustCallAsync takes them as its pollFunc, completeFunc and
 * freeFunc. The remaining functions create, clone, free and call methods on native objects through
 * Long handles.
 */
package uniffi.transmitter

import com.sun.jna.Native
import uniffi.ffi.uniffiEnsureInitialized

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal object UniffiLib {
    /**
     * Built on first use and at most once; create picks the java.lang.ref.Cleaner version when
     * that class loads, and the JNA one otherwise.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    /**
     * A Kotlin object runs this block once, on first access, so no external function can be called
     * before Native.register has bound it.
     */
    init {
        // The name comes from the libraryOverride system property for the transmitter component
        // when it is set, and is ntpsdk otherwise.
        Native.register(UniffiLib::class.java, findLibraryName("transmitter"))
        uniffiCallbackInterfaceTransmitEventListener.register(this)
        uniffiEnsureInitialized()
    }

    /**
     * Completion functions fill the status passed in and return a result of the type their suffix
     * names; uniffiRustCallAsync calls one only after a READY poll and checks the status before
     * lifting the result.
     */
    external fun ffi_transmitter_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Byte

    external fun ffi_transmitter_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_transmitter_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun ffi_transmitter_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * uniffiRustCallAsync calls a free function in its finally block, so each future is freed
     * once, whether it completes, fails or is cancelled.
     */
    external fun ffi_transmitter_rust_future_free_i8(`handle`: Long,
    ): Unit

    external fun ffi_transmitter_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit

    external fun ffi_transmitter_rust_future_free_u64(`handle`: Long,
    ): Unit

    external fun ffi_transmitter_rust_future_free_void(`handle`: Long,
    ): Unit

    /**
     * Each poll function takes the continuation callback and a Long callbackData, which
     * uniffiRustCallAsync gets from uniffiContinuationHandleMap and which comes back as the
     * callback's data argument.
     */
    external fun ffi_transmitter_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_transmitter_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_transmitter_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    external fun ffi_transmitter_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit

    /**
     * Buffer allocation and release report failures through the out-status, like the other calls
     * that take one.
     */
    external fun ffi_transmitter_rustbuffer_alloc(`size`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue

    external fun ffi_transmitter_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * Clone takes a handle and returns a further Long handle, while free gives one up.
     */
    external fun uniffi_transmitter_fn_clone_ntptransmitclient(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_transmitter_fn_clone_ntptransmittask(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    /**
     * Takes nothing but the status and returns the client as a Long handle.
     */
    external fun uniffi_transmitter_fn_constructor_ntptransmitclient_shared(uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_transmitter_fn_free_ntptransmitclient(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_transmitter_fn_free_ntptransmittask(`handle`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    /**
     * These method calls take no out-status parameter and return a Long, so a failure cannot be
     * reported through a status at the moment of the call.
     */
    external fun uniffi_transmitter_fn_method_ntptransmitclient_cancel(`ptr`: Long,`taskId`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmitclient_cleanup_expired(`ptr`: Long,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmitclient_download(`ptr`: Long,`params`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmitclient_get_task(`ptr`: Long,`taskId`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmitclient_register_listener(`ptr`: Long,`taskId`: RustBuffer.ByValue,`listener`: Long,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmitclient_unregister_listener(`ptr`: Long,`taskId`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmitclient_upload(`ptr`: Long,`params`: RustBuffer.ByValue,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmittask_cancel(`ptr`: Long,
    ): Long

    /**
     * Unlike its neighbours, it takes an out-status and so can fail at call time; the handler goes
     * in as a Long handle and the bag goes in as a RustBuffer.
     */
    external fun uniffi_transmitter_fn_method_ntptransmittask_register_transmit_event_listener(`ptr`: Long,`handler`: Long,`bag`: RustBuffer.ByValue,uniffi_out_err: UniffiRustCallStatus, 
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmittask_subscribe(`ptr`: Long,
    ): Long

    external fun uniffi_transmitter_fn_method_ntptransmittask_task_id(`ptr`: Long,
    ): Long

    /**
     * Reports only through the out-status and returns nothing.
     */
    external fun uniffi_transmitter_fn_method_ntptransmittask_unregister_all_transmit_event_listener(`ptr`: Long,uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

    external fun uniffi_transmitter_fn_clone_transmiteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_transmitter_fn_free_transmiteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_transmitter_fn_method_transmiteventlistener_callback(`ptr`: Long, `event`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Gives native code the vtable whose entries it calls to reach listener objects that are kept
     * on the Kotlin side.
     */
    external fun uniffi_transmitter_fn_init_callback_vtable_transmiteventlistener(`vtable`: UniffiVTableCallbackInterfaceTransmitEventListener): Unit
}
