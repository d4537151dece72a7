/*
 * Binds this component's native library to Kotlin through JNA direct mapping and declares the
 * native entry points the bindings call. Loading happens on first access to UniffiLib: its
 * initializer binds the external functions, then registers each callback interface against this
 * object, then initializes the im_entity and network components. The external functions fall into
 * three groups. The first is a clone, free, vtable-init and method function for each
 * foreign-implemented interface. The second manages RustBuffers, and the third is a poll, cancel,
 * free and complete set of Rust future functions for each return type. Functions that report
 * errors do so by filling a UniffiRustCallStatus argument rather than through their return value.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Native

/**
 * Being a Kotlin object, its init block runs once, on the first access from any thread, under the
 * JVM's class-initialization lock. Any call to one of the external functions below therefore
 * triggers library loading first. An exception thrown during init fails the object's
 * initialization, and later accesses fail as well.
 */
internal object UniffiLib {
    init {
        // Native.register binds every external fun of this class to the same-named symbols in the
        // library named by findLibraryName. It must run before any external fun is called, which
        // is why it comes first in init. A library that cannot be loaded makes this line throw,
        // and the whole object fails to initialize.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "im_foreign_trait"))
        // Each callback-interface registration receives this object only after the binding above
        // has finished, so a registration is free to call the init_callback_vtable functions
        // declared below.
        uniffiCallbackInterfaceAppCmdEventListener.register(this)
        uniffiCallbackInterfaceAssumerChatListEventListener.register(this)
        uniffiCallbackInterfaceBoxEventListener.register(this)
        uniffiCallbackInterfaceBoxListEventListener.register(this)
        uniffiCallbackInterfaceBroadcastEventListener.register(this)
        uniffiCallbackInterfaceChatBoxChatListEventListener.register(this)
        uniffiCallbackInterfaceChatInfoEventListener.register(this)
        uniffiCallbackInterfaceChatListEventListener.register(this)
        uniffiCallbackInterfaceChatMemberEventListener.register(this)
        uniffiCallbackInterfaceChatPropEventListener.register(this)
        uniffiCallbackInterfaceChatTagStreamEventListener.register(this)
        uniffiCallbackInterfaceDraftEventListener.register(this)
        uniffiCallbackInterfaceEventStreamEventListener.register(this)
        // Unlike the event listeners, whose native methods return Unit, this provider and the
        // message send interceptor registered below have native methods that return a buffer.
        uniffiCallbackInterfaceImRequestHeaderProvider.register(this)
        uniffiCallbackInterfaceMessageEventListener.register(this)
        uniffiCallbackInterfaceMessageSendDelegate.register(this)
        uniffiCallbackInterfaceMessageSendInterceptor.register(this)
        uniffiCallbackInterfaceMessageSyncEventListener.register(this)
        uniffiCallbackInterfacePushSettingEventListener.register(this)
        uniffiCallbackInterfaceRecentChatGroupEventListener.register(this)
        uniffiCallbackInterfaceSessionLifecycleEventListener.register(this)
        uniffiCallbackInterfaceUserChatSettingEventListener.register(this)
        uniffiCallbackInterfaceUserMarkStreamEventListener.register(this)
        uniffiCallbackInterfaceWebsocketEventListener.register(this)
        // Dependent components must be loaded as well
        uniffi.im_entity.uniffiEnsureInitialized()
        uniffi.network.uniffiEnsureInitialized()
    }

    /**
     * Takes a Long handle for a foreign listener and returns another Long handle. Like free and
     * the method function, it reports errors by filling uniffi_out_err, so the caller checks that
     * status after the call. The same clone, free, vtable-init and method pattern repeats for
     * every interface below.
     */
    external fun uniffi_im_foreign_trait_fn_clone_appcmdeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * Releases the given handle. After this, the handle value must not be passed to clone or to
     * the method function again.
     */
    external fun uniffi_im_foreign_trait_fn_free_appcmdeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Hands the native side the struct of function pointers it uses to call back into Kotlin.
     * There is no status argument, so this call cannot report failure. The struct and its
     * callbacks must stay strongly referenced from Kotlin while native code may call through them,
     * because JNA callback objects can be garbage-collected once unreferenced.
     */
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_appcmdeventlistener(`vtable`: UniffiVTableCallbackInterfaceAppCmdEventListener, 
    ): Unit
    /**
     * Invokes the listener's callback with the event serialized in a buffer. This method and the
     * broadcast listener's take uniffi.im_entity.RustBuffer, while the other listeners' methods
     * take this package's own RustBuffer, so the caller must build the event with the matching
     * class.
     */
    external fun uniffi_im_foreign_trait_fn_method_appcmdeventlistener_callback(`ptr`: Long,`event`: uniffi.im_entity.RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_assumerchatlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_assumerchatlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_assumerchatlisteventlistener(`vtable`: UniffiVTableCallbackInterfaceAssumerChatListEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_assumerchatlisteventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_boxeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_boxeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_boxeventlistener(`vtable`: UniffiVTableCallbackInterfaceBoxEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_boxeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_boxlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_boxlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_boxlisteventlistener(`vtable`: UniffiVTableCallbackInterfaceBoxListEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_boxlisteventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_broadcasteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_broadcasteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_broadcasteventlistener(`vtable`: UniffiVTableCallbackInterfaceBroadcastEventListener, 
    ): Unit
    /**
     * As with the appcmd listener, the event here is uniffi.im_entity's RustBuffer; a buffer of
     * this package's RustBuffer class would not type-check.
     */
    external fun uniffi_im_foreign_trait_fn_method_broadcasteventlistener_callback(`ptr`: Long,`event`: uniffi.im_entity.RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_chatboxchatlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_chatboxchatlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_chatboxchatlisteventlistener(`vtable`: UniffiVTableCallbackInterfaceChatBoxChatListEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_chatboxchatlisteventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_chatinfoeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_chatinfoeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_chatinfoeventlistener(`vtable`: UniffiVTableCallbackInterfaceChatInfoEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_chatinfoeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_chatlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_chatlisteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_chatlisteventlistener(`vtable`: UniffiVTableCallbackInterfaceChatListEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_chatlisteventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_chatmembereventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_chatmembereventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_chatmembereventlistener(`vtable`: UniffiVTableCallbackInterfaceChatMemberEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_chatmembereventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_chatpropeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_chatpropeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_chatpropeventlistener(`vtable`: UniffiVTableCallbackInterfaceChatPropEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_chatpropeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_chattagstreameventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_chattagstreameventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_chattagstreameventlistener(`vtable`: UniffiVTableCallbackInterfaceChatTagStreamEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_chattagstreameventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_drafteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_drafteventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_drafteventlistener(`vtable`: UniffiVTableCallbackInterfaceDraftEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_drafteventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_eventstreameventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_eventstreameventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_eventstreameventlistener(`vtable`: UniffiVTableCallbackInterfaceEventStreamEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_eventstreameventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_imrequestheaderprovider(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_imrequestheaderprovider(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_imrequestheaderprovider(`vtable`: UniffiVTableCallbackInterfaceImRequestHeaderProvider, 
    ): Unit
    /**
     * Takes four buffer arguments from two packages: headers, scene and url use this package's
     * RustBuffer, while method uses uniffi.network's. The returned buffer is this package's type.
     * All of them are passed by value, so their fields go into the call and the caller's Kotlin
     * structs are not updated by it.
     */
    external fun uniffi_im_foreign_trait_fn_method_imrequestheaderprovider_headers(`ptr`: Long,`headers`: RustBuffer.ByValue,`scene`: RustBuffer.ByValue,`url`: RustBuffer.ByValue,`method`: uniffi.network.RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    
    external fun uniffi_im_foreign_trait_fn_clone_messageeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_messageeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_messageeventlistener(`vtable`: UniffiVTableCallbackInterfaceMessageEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_messageeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_messagesenddelegate(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_messagesenddelegate(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_messagesenddelegate(`vtable`: UniffiVTableCallbackInterfaceMessageSendDelegate, 
    ): Unit
    /**
     * The delegate's method returns Unit like the listeners' methods, unlike the interceptor's
     * method below, which returns a buffer.
     */
    external fun uniffi_im_foreign_trait_fn_method_messagesenddelegate_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_messagesendinterceptor(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_messagesendinterceptor(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_messagesendinterceptor(`vtable`: UniffiVTableCallbackInterfaceMessageSendInterceptor, 
    ): Unit
    /**
     * Takes cid as this package's RustBuffer and body as uniffi.im_entity's, and returns a
     * uniffi.im_entity buffer. Code handling the result therefore works with the im_entity class,
     * not the RustBuffer type this package uses elsewhere.
     */
    external fun uniffi_im_foreign_trait_fn_method_messagesendinterceptor_on_before_send(`ptr`: Long,`cid`: RustBuffer.ByValue,`body`: uniffi.im_entity.RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): uniffi.im_entity.RustBuffer.ByValue
    
    external fun uniffi_im_foreign_trait_fn_clone_messagesynceventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_messagesynceventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_messagesynceventlistener(`vtable`: UniffiVTableCallbackInterfaceMessageSyncEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_messagesynceventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_pushsettingeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_pushsettingeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_pushsettingeventlistener(`vtable`: UniffiVTableCallbackInterfacePushSettingEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_pushsettingeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_recentchatgroupeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_recentchatgroupeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_recentchatgroupeventlistener(`vtable`: UniffiVTableCallbackInterfaceRecentChatGroupEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_recentchatgroupeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_sessionlifecycleeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_sessionlifecycleeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_sessionlifecycleeventlistener(`vtable`: UniffiVTableCallbackInterfaceSessionLifecycleEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_sessionlifecycleeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_userchatsettingeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_userchatsettingeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_userchatsettingeventlistener(`vtable`: UniffiVTableCallbackInterfaceUserChatSettingEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_userchatsettingeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_usermarkstreameventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_usermarkstreameventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_usermarkstreameventlistener(`vtable`: UniffiVTableCallbackInterfaceUserMarkStreamEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_usermarkstreameventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    external fun uniffi_im_foreign_trait_fn_clone_websocketeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_im_foreign_trait_fn_free_websocketeventlistener(`handle`: Long, uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_init_callback_vtable_websocketeventlistener(`vtable`: UniffiVTableCallbackInterfaceWebsocketEventListener, 
    ): Unit
    external fun uniffi_im_foreign_trait_fn_method_websocketeventlistener_callback(`ptr`: Long,`event`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    
    /**
     * Asks the native side for a RustBuffer with room for size bytes. A failure is reported in
     * uniffi_out_err, and the returned struct is only meaningful when that status shows success.
     */
    external fun ffi_im_foreign_trait_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Builds a RustBuffer from a ForeignBytes struct describing bytes held on the Kotlin side; as
     * with alloc, the result is only meaningful if uniffi_out_err reports success.
     */
    external fun ffi_im_foreign_trait_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Gives a RustBuffer back to the native side, so the buffer must not be freed twice or read
     * afterwards. The parameter is this package's RustBuffer class, so buffers of the
     * uniffi.im_entity or uniffi.network type cannot be passed here.
     */
    external fun ffi_im_foreign_trait_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Returns a buffer with room for additional more bytes. The argument is passed by value, so
     * its Kotlin fields are not changed by the call. Callers continue with the returned struct and
     * treat the one they passed in as replaced.
     */
    external fun ffi_im_foreign_trait_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The future functions come in sets of four per return type, all keyed by the same future
     * handle. Poll registers callback with callbackData so the caller is told when the future can
     * make progress. Complete collects the result once it is ready, cancel asks the future to
     * stop, and free releases the handle, after which none of the four may use it. Poll, cancel
     * and free take no status, so errors surface only through complete's uniffi_out_err.
     */
    external fun ffi_im_foreign_trait_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    /**
     * Cancel has no return value and no status, so whether cancellation took effect is seen only
     * through later poll or complete calls on the same handle, before free.
     */
    external fun ffi_im_foreign_trait_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned Rust results arrive in the Kotlin signed type of the same width. For example, a u8
     * of 200 comes back as the Byte -56 (200 - 256), and toUByte() restores 200.
     */
    external fun ffi_im_foreign_trait_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_im_foreign_trait_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_i8(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_im_foreign_trait_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * The same width-for-width rule applies here: a u16 of 40000 arrives as the Short -25536
     * (40000 - 65536) and toUShort() recovers it.
     */
    external fun ffi_im_foreign_trait_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_im_foreign_trait_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_i16(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_im_foreign_trait_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_u32(`handle`: Long,
    ): Unit
    /**
     * A u32 of 3000000000 arrives as the Int -1294967296 (3000000000 - 4294967296); toUInt() gives
     * back the original value.
     */
    external fun ffi_im_foreign_trait_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_im_foreign_trait_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_i32(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_im_foreign_trait_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * A u64 at or above 2^63 arrives negative; 2^63 itself comes back as Long.MIN_VALUE, and
     * reading the result with toULong() restores the unsigned value.
     */
    external fun ffi_im_foreign_trait_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_im_foreign_trait_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_i64(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_im_foreign_trait_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_f32(`handle`: Long,
    ): Unit
    /**
     * Float results need no sign conversion: f32 maps directly to Float, and f64 below maps to
     * Double.
     */
    external fun ffi_im_foreign_trait_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun ffi_im_foreign_trait_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_f64(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    external fun ffi_im_foreign_trait_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * Returns the future's result serialized in this package's RustBuffer. That buffer is then the
     * caller's to read and release through rustbuffer_free.
     */
    external fun ffi_im_foreign_trait_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * The void set drives futures whose result is Unit. It uses the same poll, complete and free
     * order as the typed sets, even though nothing is returned.
     */
    external fun ffi_im_foreign_trait_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_cancel_void(`handle`: Long,
    ): Unit
    external fun ffi_im_foreign_trait_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Returns nothing, but must still be called once the future is ready. It is the only function
     * of the void set that carries uniffi_out_err, so it is where an error from a Unit-returning
     * future shows up.
     */
    external fun ffi_im_foreign_trait_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    

    /**
     * Created by UniffiCleaner.create on first read rather than during init, so loading the
     * library does not create it. Kotlin's default lazy is synchronized, so concurrent first reads
     * still share one instance.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }
}
