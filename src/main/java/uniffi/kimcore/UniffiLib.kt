/*
 * Binds the native kimcore library's entry points as Kotlin external functions on one object,
 * using JNA direct mapping, and holds one shared cleaner. The entry points fall into three groups:
 * future controls (cancel, complete, free, poll) for each return type, RustBuffer management, and
 * IMClient functions that take a Long handle. Calls that take a UniffiRustCallStatus run
 * synchronously and report failure through it. Most IMClient methods take no status and return a
 * Long; in UniFFI's async scheme that Long is a future handle, driven through the rust_future
 * functions for its type. The first touch of any member runs the init block, which registers the
 * library and initializes five dependency packages.
 */
package uniffi.kimcore

import com.sun.jna.Native

/**
 * Because this is a Kotlin object, the JVM runs init once, on first access of any member, and
 * every caller shares that one registration. If registration or a dependency initializer throws,
 * that first access fails with ExceptionInInitializerError. Later accesses fail with
 * NoClassDefFoundError, so no external function here can be reached.
 */
internal object UniffiLib {
    // Some call sites name the object as Java does, UniffiLib.INSTANCE
    internal val INSTANCE: UniffiLib get() = this

    /**
     * Registration runs before the dependency calls, so the external functions are bound before
     * anything else in the block runs. Signatures below take RustBuffer classes from uniffi.frame
     * and uniffi.im_entity, and these calls make sure those packages have been initialized by the
     * time any call here receives their buffers.
     */
    init {
        // Native.register binds the external functions declared on this class to symbols of the
        // same name in the library whose name findLibraryName returns for the component name
        // kimcore.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "kimcore"))

        uniffi.ffi.uniffiEnsureInitialized()
        uniffi.frame.uniffiEnsureInitialized()
        uniffi.im_entity.uniffiEnsureInitialized()
        uniffi.im_foreign_trait.uniffiEnsureInitialized()
        uniffi.network.uniffiEnsureInitialized()
    }

    /**
     * The cleaner is built lazily, so it is created on first use instead of during init. Kotlin's
     * default lazy is synchronized, so threads that race on first access still get one shared
     * instance.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    /**
     * Cancel, complete, free and poll exist once per result type (f32, f64, i8 through u64,
     * rust_buffer, void) because the result type is fixed by the symbol. A future handle must
     * always go to the set that matches its method's return type. Cancel takes only the handle and
     * reports nothing back.
     */
    external fun ffi_kimcore_rust_future_cancel_f32(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_f64(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_i16(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_i32(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_i64(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_i8(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_rust_buffer(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_u16(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_u32(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_u64(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_u8(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_cancel_void(`handle`: Long): Unit

    /**
     * Complete reads a finished future's result and reports failure through uniffi_out_err. The
     * returned value is meaningful only when that status shows success. In UniFFI's order, a
     * future is polled until ready, completed once, then freed.
     */
    external fun ffi_kimcore_rust_future_complete_f32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Float

    external fun ffi_kimcore_rust_future_complete_f64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Double

    external fun ffi_kimcore_rust_future_complete_i16(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Short

    external fun ffi_kimcore_rust_future_complete_i32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Int

    external fun ffi_kimcore_rust_future_complete_i64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun ffi_kimcore_rust_future_complete_i8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    /**
     * Futures whose result is a string, record, list or optional end here. The result comes back
     * as a RustBuffer.ByValue, which is decoded and then released with
     * ffi_kimcore_rustbuffer_free.
     */
    external fun ffi_kimcore_rust_future_complete_rust_buffer(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Unsigned results arrive bit for bit in the signed JVM type of the same width. For example, a
     * u16 of 65535 arrives as Short -1, and toUShort() turns it back into 65535.
     */
    external fun ffi_kimcore_rust_future_complete_u16(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Short

    /**
     * A u32 of 4294967295 arrives as Int -1, and toUInt() restores 4294967295.
     */
    external fun ffi_kimcore_rust_future_complete_u32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Int

    /**
     * Values above Long.MAX_VALUE arrive negative. For example, 18446744073709551615 comes back as
     * -1L, and toULong() restores it.
     */
    external fun ffi_kimcore_rust_future_complete_u64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * A u8 of 255 arrives as Byte -1, and toUByte() restores 255.
     */
    external fun ffi_kimcore_rust_future_complete_u8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    /**
     * Nothing is returned, so the status is the only outcome. A void future still has to be
     * completed to learn whether the work failed.
     */
    external fun ffi_kimcore_rust_future_complete_void(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Free releases a future after it has been completed or cancelled. Under UniFFI's scheme, the
     * handle must not be passed to any future function after this.
     */
    external fun ffi_kimcore_rust_future_free_f32(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_f64(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_i16(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_i32(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_i64(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_i8(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_rust_buffer(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_u16(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_u32(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_u64(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_u8(`handle`: Long): Unit

    external fun ffi_kimcore_rust_future_free_void(`handle`: Long): Unit

    /**
     * Poll does not block. The library invokes callback, handing callbackData back together with a
     * poll result, once the future may have made progress. The caller then either completes the
     * future or polls again. callbackData is a Long the caller picks to find its own waiting
     * continuation.
     */
    external fun ffi_kimcore_rust_future_poll_f32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_f64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_i16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_i32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_i64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_i8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_rust_buffer(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_u16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_u32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_u64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_u8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_kimcore_rust_future_poll_void(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    /**
     * Asks the library for a buffer of size bytes. Any failure comes back in uniffi_out_err rather
     * than as a thrown Kotlin exception.
     */
    external fun ffi_kimcore_rustbuffer_alloc(`size`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Releases a buffer the library allocated. Each buffer is freed once, and its memory is not
     * read afterwards.
     */
    external fun ffi_kimcore_rustbuffer_free(`buf`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Builds a library-owned RustBuffer from bytes described by a ForeignBytes value. Errors are
     * reported through uniffi_out_err.
     */
    external fun ffi_kimcore_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * The buffer goes in by value and a buffer comes back, so the caller continues with the
     * returned one. The result may describe different memory than the input did.
     */
    external fun ffi_kimcore_rustbuffer_reserve(`buf`: RustBuffer.ByValue, `additional`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Clone the IMClient instance, returning a new handle
     */
    external fun uniffi_kimcore_fn_clone_imclient(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * This constructor is synchronous. config is a buffer from the uniffi.frame package, while
     * extraConfig uses this package's buffer type. The Long result is the IMClient handle that
     * every method below takes as ptr, but it is valid only when uniffi_out_err reports success.
     * Under UniFFI's handle scheme, each handle from here or from clone is released by its own
     * free call.
     */
    external fun uniffi_kimcore_fn_constructor_imclient_new(`config`: uniffi.frame.RustBuffer.ByValue, `extraConfig`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Free the IMClient instance
     */
    external fun uniffi_kimcore_fn_free_imclient(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Get current storage backend type
     */
    external fun uniffi_kimcore_fn_func_im_current_storage_type(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Check if persistent storage is available
     */
    external fun uniffi_kimcore_fn_func_im_is_persistent_storage_available(uniffi_out_err: UniffiRustCallStatus): Byte

    /**
     * Takes a JSON string in this package's buffer and returns the message in a uniffi.im_entity
     * buffer, so the result is read with that package's converters. The call is synchronous, so
     * failures land in uniffi_out_err.
     */
    external fun uniffi_kimcore_fn_func_im_parse_message_from_json(`json`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue

    /**
     * From here to the end, ptr is an IMClient handle. Calls like this one take no status and
     * return a Long future handle, so their errors surface only when that future is completed.
     * credential uses the uniffi.frame buffer type, the same as in switch_identity.
     */
    external fun uniffi_kimcore_fn_method_imclient_activate(`ptr`: Long, `credential`: uniffi.frame.RustBuffer.ByValue): Long

    /**
     * Strings such as fromChatId cross as UTF-8 RustBuffers, and lists such as msgIds and
     * toChatIds as serialized RustBuffers. isPin is a boolean lowered to a Byte: 1 for true, 0 for
     * false.
     */
    external fun uniffi_kimcore_fn_method_imclient_batch_forward_merge_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `fromChatId`: RustBuffer.ByValue, `msgIds`: RustBuffer.ByValue, `toChatIds`: RustBuffer.ByValue, `isPin`: Byte): Long

    external fun uniffi_kimcore_fn_method_imclient_batch_forward_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `fromChatId`: RustBuffer.ByValue, `msgIds`: RustBuffer.ByValue, `toChatIds`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_batch_get_chat_box_info(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatBoxIds`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_cancel_preload(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatIds`: RustBuffer.ByValue, `preloadTypes`: RustBuffer.ByValue): Long

    /**
     * Send-related calls name their first buffer extraOptions, while most others name it ext. Both
     * are this package's RustBuffer, so only the position tells them apart.
     */
    external fun uniffi_kimcore_fn_method_imclient_cancel_send_message(`ptr`: Long, `extraOptions`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `cid`: RustBuffer.ByValue): Long

    /**
     * boxId crosses as a plain Long here, while chat-box calls such as get_chat_box_info take
     * chatBoxId as a buffer. The Kotlin types differ, so the two kinds of id cannot be swapped at
     * this layer.
     */
    external fun uniffi_kimcore_fn_method_imclient_clear_box_unread(`ptr`: Long, `boxId`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_clear_chat_messages(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue): Long

    /**
     * Argument order differs from clear_chat_messages just above: that call takes ext before
     * chatId, and this one takes chatId before ext. Both are RustBuffer.ByValue, so the compiler
     * does not catch a swapped pair.
     */
    external fun uniffi_kimcore_fn_method_imclient_clear_chat_unread(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_clear_local_msgs(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * Connect, disconnect, deactivate and the identity getters take only ptr. Whatever they yield
     * comes from completing the future they return.
     */
    external fun uniffi_kimcore_fn_method_imclient_connect(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_current_identity(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_current_identity_props(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_deactivate(`ptr`: Long): Long

    /**
     * The debug echo and sum calls cover each way an i64 can cross: a plain Long here, and a
     * record, an optional or a list each as a serialized RustBuffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_debug_echo_i64(`ptr`: Long, `val`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_debug_echo_i64_struct(`ptr`: Long, `val`: RustBuffer.ByValue): Long

    /**
     * An optional is serialized with a presence byte ahead of its value, which is why it needs a
     * buffer while a bare i64 does not. For example, null is written as a single 0 byte, and 5 as
     * a 1 byte followed by eight big-endian bytes.
     */
    external fun uniffi_kimcore_fn_method_imclient_debug_echo_optional_i64(`ptr`: Long, `val`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_debug_echo_vec_i64(`ptr`: Long, `vals`: RustBuffer.ByValue): Long

    /**
     * a and b travel as plain Longs. The sum itself is computed by the library and comes back
     * through the future.
     */
    external fun uniffi_kimcore_fn_method_imclient_debug_sum_i64(`ptr`: Long, `a`: Long, `b`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_delete_draft(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_delete_local_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `cid`: RustBuffer.ByValue): Long

    /**
     * beforeSeq is a plain Long here. In get_latest_messages, the same name crosses as a buffer
     * instead.
     */
    external fun uniffi_kimcore_fn_method_imclient_delete_local_messages_before(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `beforeSeq`: Long): Long

    /**
     * originalMessage uses the uniffi.im_entity buffer type, so it is encoded with that package's
     * writers, not this package's.
     */
    external fun uniffi_kimcore_fn_method_imclient_delete_local_msg(`ptr`: Long, `chatId`: RustBuffer.ByValue, `originalMessage`: uniffi.im_entity.RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_delete_messages(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgIds`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_deregister_assumer(`ptr`: Long, `assumerId`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_deregister_box(`ptr`: Long, `chatBoxId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_disconnect(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_dismiss_chat(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_fake_trigger_new_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_fetch_remote_chat(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * sortType is passed as a raw Int with no buffer encoding. chatIds is a serialized list.
     */
    external fun uniffi_kimcore_fn_method_imclient_fetch_remote_chats_batch(`ptr`: Long, `chatIds`: RustBuffer.ByValue, `sortType`: Int, `ext`: RustBuffer.ByValue): Long

    /**
     * The four fetch_remote_*_chats calls share one paging shape: a Long maxSeq and an Int count,
     * both passed unencoded, followed by ext.
     */
    external fun uniffi_kimcore_fn_method_imclient_fetch_remote_doc_chats(`ptr`: Long, `maxSeq`: Long, `count`: Int, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_fetch_remote_helpdesk_chats(`ptr`: Long, `maxSeq`: Long, `count`: Int, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_fetch_remote_special_follow_chats(`ptr`: Long, `maxSeq`: Long, `count`: Int, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_fetch_remote_teamspace_chats(`ptr`: Long, `maxSeq`: Long, `count`: Int, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_focus_chat(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * After the three ids come notices, msgConfig and pushConfig, each as its own serialized
     * buffer. All seven buffers share one Kotlin type, so their order must match the symbol's
     * signature exactly.
     */
    external fun uniffi_kimcore_fn_method_imclient_forward_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `fromChatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue, `toChatId`: RustBuffer.ByValue, `notices`: RustBuffer.ByValue, `msgConfig`: RustBuffer.ByValue, `pushConfig`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_all_drafts(`ptr`: Long, `ext`: RustBuffer.ByValue): Long

    /**
     * forceRefresh is a boolean lowered to a Byte, and boxId is a plain Long.
     */
    external fun uniffi_kimcore_fn_method_imclient_get_box(`ptr`: Long, `boxId`: Long, `forceRefresh`: Byte): Long

    external fun uniffi_kimcore_fn_method_imclient_get_box_list(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_get_chat_box_info(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatBoxId`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_chat_local(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_chat_member_list(`ptr`: Long, `chatId`: RustBuffer.ByValue, `params`: uniffi.im_entity.RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_chat_members_info(`ptr`: Long, `chatId`: RustBuffer.ByValue, `userIds`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * Here order is an Int, but get_message_list and get_message_quick_replies take it as a
     * uniffi.im_entity buffer. Each caller uses the encoding its own signature declares.
     */
    external fun uniffi_kimcore_fn_method_imclient_get_chat_notices(`ptr`: Long, `chatId`: RustBuffer.ByValue, `noticeType`: RustBuffer.ByValue, `lastMsgSeq`: Long, `count`: Int, `order`: Int, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_chats_info(`ptr`: Long, `chatIds`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_connect_status(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_get_draft(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_first_page_chat_list(`ptr`: Long, `count`: Int, `ext`: RustBuffer.ByValue): Long

    /**
     * count is a Long here, while most paging counts in this object are Int. nextMsgId and isPin
     * cross as a buffer and a Byte.
     */
    external fun uniffi_kimcore_fn_method_imclient_get_forward_merge_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue, `count`: Long, `nextMsgId`: RustBuffer.ByValue, `isPin`: Byte): Long

    /**
     * beforeSeq crosses as a buffer, not a Long. Under UniFFI's lowering that means a serialized
     * compound value rather than a bare i64. includeDeleted is a boolean Byte.
     */
    external fun uniffi_kimcore_fn_method_imclient_get_latest_messages(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `count`: Int, `includeDeleted`: Byte, `beforeSeq`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_loaded_chat_list(`ptr`: Long, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_local_message_by_cid(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `cid`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_local_message_by_id(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_local_robot_info(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_local_robot_info_by_app_id(`ptr`: Long, `appId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_message_list(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `seq`: Long, `order`: uniffi.im_entity.RustBuffer.ByValue, `count`: Int): Long

    /**
     * replyId and nextId are plain Longs and count is an Int. order comes as a uniffi.im_entity
     * buffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_get_message_quick_replies(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue, `replyId`: Long, `nextId`: Long, `count`: Int, `order`: uniffi.im_entity.RustBuffer.ByValue): Long

    /**
     * count and offset are both Ints, and readType is a uniffi.im_entity buffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_get_message_read_members(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue, `readType`: uniffi.im_entity.RustBuffer.ByValue, `count`: Int, `offset`: Int): Long

    external fun uniffi_kimcore_fn_method_imclient_get_messages(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgIds`: RustBuffer.ByValue): Long

    /**
     * offset is a Long while count is an Int, so the two paging values have different widths.
     */
    external fun uniffi_kimcore_fn_method_imclient_get_push_setting(`ptr`: Long, `offset`: Long, `count`: Int): Long

    external fun uniffi_kimcore_fn_method_imclient_get_remote_chat_box_info(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatBoxId`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_get_remote_robot_info(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_has_more_chats(`ptr`: Long, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_instance_ref(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_invite_members(`ptr`: Long, `chatId`: RustBuffer.ByValue, `userIds`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * method and body are both this package's buffer type and go in that order. The returned
     * future carries the library's answer.
     */
    external fun uniffi_kimcore_fn_method_imclient_invoke_raw(`ptr`: Long, `method`: RustBuffer.ByValue, `body`: RustBuffer.ByValue): Long

    /**
     * Check if IM session is activated
     */
    external fun uniffi_kimcore_fn_method_imclient_is_activated(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_load_more_chats(`ptr`: Long, `ext`: RustBuffer.ByValue): Long

    /**
     * replyId is a Long, state an Int, and replyCid a buffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_message_quick_reply(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue, `replyId`: Long, `state`: Int, `replyCid`: RustBuffer.ByValue): Long

    /**
     * The background and foreground calls take only ptr and return a future handle.
     */
    external fun uniffi_kimcore_fn_method_imclient_on_app_background(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_on_app_foreground(`ptr`: Long): Long

    /**
     * preload and cancel_preload take the same three buffers in the same order: ext, chatIds, then
     * preloadTypes.
     */
    external fun uniffi_kimcore_fn_method_imclient_preload(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatIds`: RustBuffer.ByValue, `preloadTypes`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_quit_chat(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_rebuild_search_index(`ptr`: Long, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_recall_message(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue): Long

    /**
     * The register calls for events, delegates, interceptors and the header provider are
     * synchronous: they take uniffi_out_err and return a Long directly rather than a future.
     * handler crosses as a Long handle instead of a Kotlin object, and bag is a buffer passed
     * alongside it.
     */
    external fun uniffi_kimcore_fn_method_imclient_register_app_cmd_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Unlike the handler registrations around them, register_assumer and register_box take no
     * status and return a future handle.
     */
    external fun uniffi_kimcore_fn_method_imclient_register_assumer(`ptr`: Long, `assumerId`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_register_assumer_chat_list_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_box(`ptr`: Long, `chatBoxId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_register_box_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_box_list_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_broadcast_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_chat_box_chat_list_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_chat_info_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_chat_list_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_chat_member_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_chat_prop_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_chat_tag_stream_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_draft_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_event_stream_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_message_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_message_send_delegate(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_message_send_interceptor(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_message_sync_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_push_setting_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_recent_chat_group_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_request_header_provider(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_session_lifecycle_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_user_chat_setting_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_user_mark_stream_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_register_websocket_event(`ptr`: Long, `handler`: Long, `bag`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_kimcore_fn_method_imclient_remove_members(`ptr`: Long, `chatId`: RustBuffer.ByValue, `userIds`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * replay_sent_message and resend_message both find the message by chatId and cid.
     * resend_message also takes body in this package's buffer type, whereas send_message takes
     * body as a uniffi.im_entity buffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_replay_sent_message(`ptr`: Long, `extraOptions`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `cid`: RustBuffer.ByValue): Long

    /**
     * Both progress and result come in uniffi.im_entity buffers.
     */
    external fun uniffi_kimcore_fn_method_imclient_report_send_progress(`ptr`: Long, `progress`: uniffi.im_entity.RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_report_send_result(`ptr`: Long, `result`: uniffi.im_entity.RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_resend_message(`ptr`: Long, `extraOptions`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `cid`: RustBuffer.ByValue, `body`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_reset_chats_load_status(`ptr`: Long, `ext`: RustBuffer.ByValue): Long

    /**
     * limit and offset are Longs here, while other paging calls use an Int count.
     */
    external fun uniffi_kimcore_fn_method_imclient_search_chat(`ptr`: Long, `keyword`: RustBuffer.ByValue, `chatType`: RustBuffer.ByValue, `limit`: Long, `offset`: Long, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_search_first_msg(`ptr`: Long, `chatId`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * Eight of the arguments share RustBuffer.ByValue, including timeFrom and timeTo. That makes
     * them serialized values rather than bare Longs, and a misordered pair still compiles. limit
     * and offset are plain Longs.
     */
    external fun uniffi_kimcore_fn_method_imclient_search_message(`ptr`: Long, `keyword`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `messageTypes`: RustBuffer.ByValue, `customTypes`: RustBuffer.ByValue, `sender`: RustBuffer.ByValue, `timeFrom`: RustBuffer.ByValue, `timeTo`: RustBuffer.ByValue, `limit`: Long, `offset`: Long, `ext`: RustBuffer.ByValue): Long

    /**
     * body is a uniffi.im_entity buffer, while replyMsgId and options use this package's buffer
     * type.
     */
    external fun uniffi_kimcore_fn_method_imclient_send_message(`ptr`: Long, `extraOptions`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `body`: uniffi.im_entity.RustBuffer.ByValue, `replyMsgId`: RustBuffer.ByValue, `options`: RustBuffer.ByValue): Long

    /**
     * boxId is a plain Long and action is a uniffi.im_entity buffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_set_box_props(`ptr`: Long, `boxId`: Long, `action`: uniffi.im_entity.RustBuffer.ByValue): Long

    /**
     * Here boxId is a buffer, unlike set_box_props just above, where it is a Long. boxType and
     * action are uniffi.im_entity buffers.
     */
    external fun uniffi_kimcore_fn_method_imclient_set_chat_box_props(`ptr`: Long, `ext`: RustBuffer.ByValue, `boxType`: uniffi.im_entity.RustBuffer.ByValue, `boxId`: RustBuffer.ByValue, `action`: uniffi.im_entity.RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_set_chat_props(`ptr`: Long, `chatId`: RustBuffer.ByValue, `action`: uniffi.im_entity.RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_set_draft(`ptr`: Long, `chatId`: RustBuffer.ByValue, `content`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_set_member_mute(`ptr`: Long, `chatId`: RustBuffer.ByValue, `disableUserIds`: RustBuffer.ByValue, `enableUserIds`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * isVoip is a boolean lowered to a Byte, placed between the token buffer and the badgeClass
     * buffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_set_push_token(`ptr`: Long, `channelType`: RustBuffer.ByValue, `token`: RustBuffer.ByValue, `isVoip`: Byte, `badgeClass`: RustBuffer.ByValue): Long

    /**
     * durationMs is a plain Long. In simulate_repeated_lag, an Int count comes before it.
     */
    external fun uniffi_kimcore_fn_method_imclient_simulate_concurrent_runtime_lag(`ptr`: Long, `durationMs`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_simulate_core_runtime_lag(`ptr`: Long, `durationMs`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_simulate_repeated_lag(`ptr`: Long, `count`: Int, `durationMs`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_storage_type(`ptr`: Long): Long

    /**
     * credential uses the uniffi.frame buffer type, the same as activate.
     */
    external fun uniffi_kimcore_fn_method_imclient_switch_identity(`ptr`: Long, `credential`: uniffi.frame.RustBuffer.ByValue): Long

    /**
     * isOn is a boolean lowered to a Byte.
     */
    external fun uniffi_kimcore_fn_method_imclient_switch_teamspace_box(`ptr`: Long, `isOn`: Byte): Long

    /**
     * posList is a serialized buffer, and newestMessageVisible is a boolean Byte.
     */
    external fun uniffi_kimcore_fn_method_imclient_sync_visible_range(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `posList`: RustBuffer.ByValue, `newestMessageVisible`: Byte): Long

    external fun uniffi_kimcore_fn_method_imclient_total_unread_count(`ptr`: Long): Long

    /**
     * Each unregister_all call is synchronous, takes only ptr and a status, and returns Unit. It
     * takes no value from the matching register call, so it cannot single out one handler.
     */
    external fun uniffi_kimcore_fn_method_imclient_unregister_all_app_cmd_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_assumer_chat_list_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_box_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_box_list_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_broadcast_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_chat_box_chat_list_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_chat_info_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_chat_list_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_chat_member_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_chat_prop_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_chat_tag_stream_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_draft_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_event_stream_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_message_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_message_send_delegate(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_message_send_interceptor(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_message_sync_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_push_setting_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_recent_chat_group_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_request_header_provider(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_session_lifecycle_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_user_chat_setting_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_user_mark_stream_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_kimcore_fn_method_imclient_unregister_all_websocket_event(`ptr`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Unlike the unregister_all calls above, this call takes no status and returns a future
     * handle.
     */
    external fun uniffi_kimcore_fn_method_imclient_unregister_push_token(`ptr`: Long): Long

    external fun uniffi_kimcore_fn_method_imclient_update_card_message_action(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgId`: RustBuffer.ByValue, `actions`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_update_chat_avatar(`ptr`: Long, `chatId`: RustBuffer.ByValue, `imagePath`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * settings is a uniffi.im_entity buffer here and in update_confidential.
     */
    external fun uniffi_kimcore_fn_method_imclient_update_chat_settings(`ptr`: Long, `chatId`: RustBuffer.ByValue, `settings`: uniffi.im_entity.RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_update_confidential(`ptr`: Long, `chatId`: RustBuffer.ByValue, `settings`: uniffi.im_entity.RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_update_group_nickname(`ptr`: Long, `chatId`: RustBuffer.ByValue, `nickname`: RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    /**
     * userId is this package's buffer type and action is a uniffi.im_entity buffer.
     */
    external fun uniffi_kimcore_fn_method_imclient_update_member_role(`ptr`: Long, `chatId`: RustBuffer.ByValue, `userId`: RustBuffer.ByValue, `action`: uniffi.im_entity.RustBuffer.ByValue, `ext`: RustBuffer.ByValue): Long

    external fun uniffi_kimcore_fn_method_imclient_update_message_read_status(`ptr`: Long, `ext`: RustBuffer.ByValue, `chatId`: RustBuffer.ByValue, `msgIds`: RustBuffer.ByValue): Long

    /**
     * Buffer types are mixed within this one call: settingType and operate are uniffi.im_entity
     * buffers, while cfgKey is this package's.
     */
    external fun uniffi_kimcore_fn_method_imclient_update_push_setting(`ptr`: Long, `settingType`: uniffi.im_entity.RustBuffer.ByValue, `cfgKey`: RustBuffer.ByValue, `operate`: uniffi.im_entity.RustBuffer.ByValue): Long

    /**
     * isEnabled is a boolean lowered to a Byte.
     */
    external fun uniffi_kimcore_fn_method_imclient_update_robot_box_state(`ptr`: Long, `isEnabled`: Byte): Long
}
