/*
 * Binds the calendarcore native library to Kotlin through JNA direct mapping. On first use of
 * UniffiLib, init registers every external fun below against the library found for componentName
 * calendarcore, then initializes the four component packages it depends on. Synchronous entry
 * points take a UniffiRustCallStatus that the native side fills in, and that status must be
 * checked after the call returns. Most calendarclient methods take the client handle as ptr, carry
 * no status and return a Long future handle. That handle is driven by the
 * ffi_calendarcore_rust_future_* poll, complete and free functions for the matching result type,
 * while the rustbuffer functions allocate, grow and free this package's RustBuffer.
 */
package uniffi.calendarcore

import com.sun.jna.Native

internal object UniffiLib {
    // Some call sites name the object as Java does, UniffiLib.INSTANCE
    internal val INSTANCE: UniffiLib get() = this

    // Shared cleaner for objects backed by this library
    internal val CLEANER: UniffiCleaner by lazy {
        // Created only on the first read of CLEANER, not when init loads the library.
        UniffiCleaner.create()
    }

    /**
     * Runs once, the first time UniffiLib is touched, so the library is registered before any
     * external fun here can be called. If registration throws, the object fails to initialize and
     * every later access to it fails as well.
     */
    init {
        // Native.register binds each external fun of this class to the native symbol with the same
        // name, so renaming a declaration here breaks its binding.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "calendarcore"))
        
        // Initialize the component libraries this one depends on
        uniffi.calendar_entity.uniffiEnsureInitialized()
        uniffi.calendar_foreign_trait.uniffiEnsureInitialized()
        uniffi.ffi.uniffiEnsureInitialized()
        uniffi.frame.uniffiEnsureInitialized()
    }
    
    /**
     * Produces a new handle from the given one; clone, the constructor and free all report errors
     * through uniffi_out_err.
     */
    external fun uniffi_calendarcore_fn_clone_calendarclient(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Long
    /**
     * config is a buffer of the uniffi.frame RustBuffer type, serialized by that package; the
     * returned Long is the new client's handle.
     */
    external fun uniffi_calendarcore_fn_constructor_calendarclient_new(`config`: uniffi.frame.RustBuffer.ByValue,uniffi_out_err : UniffiRustCallStatus
    ): Long
    /**
     * Releases the handle, which must not be passed to any method afterwards.
     */
    external fun uniffi_calendarcore_fn_free_calendarclient(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Unit
    /**
     * A function with no client: the result comes back serialized in a RustBuffer that the caller
     * then owns and must free with ffi_calendarcore_rustbuffer_free.
     */
    external fun uniffi_calendarcore_fn_func_calendar_current_storage_type(uniffi_out_err : UniffiRustCallStatus
    ): RustBuffer.ByValue
    /**
     * The boolean result crosses the boundary as a Byte and has to be converted on the Kotlin
     * side.
     */
    external fun uniffi_calendarcore_fn_func_calendar_is_persistent_storage_available(uniffi_out_err : UniffiRustCallStatus
    ): Byte
    /**
     * Async, so there is no status parameter; errors show up only when the returned future handle
     * is completed with the matching complete function. credential uses the uniffi.frame buffer
     * type, like the constructor's config.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_activate(`ptr`: Long,`credential`: uniffi.frame.RustBuffer.ByValue
    ): Long
    /**
     * isUpdate and isNotify are passed as Byte flags, and wpsUserIds travels in this package's own
     * RustBuffer type rather than the calendar_entity type used for request records.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_add_group_members(`ptr`: Long,`teamId`: Long,`rights`: Int,`wpsUserIds`: RustBuffer.ByValue,`isUpdate`: Byte,`isNotify`: Byte
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_cancel_join_home(`ptr`: Long,`teamId`: Long
    ): Long
    /**
     * Parameters typed uniffi.calendar_entity.RustBuffer carry a serialized request from that
     * package; a buffer of another package's RustBuffer type will not compile here.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_check_conflict(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_check_event_conflict(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_connect_sse(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_create_event(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_create_group(`ptr`: Long,`summary`: RustBuffer.ByValue,`label`: Int,`joinHome`: Byte,`groupType`: Int
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_create_meeting_minutes(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_current_identity(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_current_identity_props(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_deactivate(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_delete_event(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_delete_group(`ptr`: Long,`teamId`: Long,`groupType`: Int
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_delete_member(`ptr`: Long,`teamId`: Long,`wpsUserId`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_delete_members(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_disconnect_sse(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_advise_times(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_busy_times(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_cached_access_config(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_cached_meeting_providers(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_cached_user_setting(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_calendar_list(`ptr`: Long
    ): Long
    /**
     * Mixes encodings: bookingIds and whichDayTime arrive as serialized buffers, and includeRule
     * as a Byte flag.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_event_booking_rooms(`ptr`: Long,`eventId`: Long,`teamId`: Long,`bookingIds`: RustBuffer.ByValue,`whichDayTime`: RustBuffer.ByValue,`includeRule`: Byte
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_event_detail(`ptr`: Long,`eventId`: Long,`teamId`: Long
    ): Long
    /**
     * whichDayTime is a plain Long here, whereas fetch_event_booking_rooms takes it as a
     * serialized buffer.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_event_detail_with_day(`ptr`: Long,`eventId`: Long,`teamId`: Long,`whichDayTime`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_event_entry(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_event_member_stat(`ptr`: Long,`eventId`: Long,`teamId`: Long
    ): Long
    /**
     * offset and count pick a page of members and are 32-bit Ints.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_event_members(`ptr`: Long,`eventId`: Long,`teamId`: Long,`offset`: Int,`count`: Int
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_event_members_for_edit(`ptr`: Long,`eventId`: Long,`teamId`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_local_user_setting(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_meeting_invite(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_meeting_link(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_meeting_providers(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_meeting_record_files(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_shared_calendar_list(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_startup_meeting_providers(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_startup_user_setting(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_timezones(`ptr`: Long,`wpsUserIds`: RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_fetch_user_setting(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_get_current_user_info(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_get_group_info(`ptr`: Long,`teamId`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_get_group_members(`ptr`: Long,`teamId`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_init_all_events(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_init_all_events_and_wait(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_instance_ref(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_is_activated(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_is_sse_connected(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_join_event(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_open_woa_chat(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_preload_access_config(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_query_events_by_time_range(`ptr`: Long,`startTime`: Long,`endTime`: Long
    ): Long
    /**
     * Takes the same range as the unfiltered query, plus calendarIds as a serialized buffer in
     * this package's RustBuffer type.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_query_events_by_time_range_filtered(`ptr`: Long,`startTime`: Long,`endTime`: Long,`calendarIds`: RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_quit_event(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_quit_group(`ptr`: Long,`teamId`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_refresh_calendar_list(`ptr`: Long
    ): Long
    /**
     * handler is a Long handle for a foreign callback object, and bag is a serialized buffer.
     * Unlike the async methods, this call takes uniffi_out_err and reports errors directly, so its
     * Long is the call's own result and not a future to await.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_register_calendar_http_request_header_provider(`ptr`: Long,`handler`: Long,`bag`: RustBuffer.ByValue,uniffi_out_err : UniffiRustCallStatus
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_register_calendar_notification(`ptr`: Long,`handler`: Long,`bag`: RustBuffer.ByValue,uniffi_out_err : UniffiRustCallStatus
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_set_attention(`ptr`: Long,`teamId`: Long,`isAttention`: Byte
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_set_join_home(`ptr`: Long,`teamId`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_set_only_home(`ptr`: Long,`teamId`: Long,`teamType`: Int
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_share_calendar(`ptr`: Long,`teamId`: Long,`rights`: Int,`groupType`: Int
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_share_event(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_storage_type(`ptr`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_switch_identity(`ptr`: Long,`credential`: uniffi.frame.RustBuffer.ByValue
    ): Long
    /**
     * Synchronous and returns nothing, so the only failure signal is the status written into
     * uniffi_out_err.
     */
    external fun uniffi_calendarcore_fn_method_calendarclient_unregister_all_calendar_http_request_header_provider(`ptr`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Unit
    external fun uniffi_calendarcore_fn_method_calendarclient_unregister_all_calendar_notification(`ptr`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Unit
    external fun uniffi_calendarcore_fn_method_calendarclient_update_event(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_update_group(`ptr`: Long,`teamId`: Long,`label`: RustBuffer.ByValue,`summary`: RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_update_local_user_setting(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_update_member_rights(`ptr`: Long,`teamId`: Long,`rights`: Int,`shareWpsUserId`: Long
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_update_notice_type(`ptr`: Long,`teamId`: Long,`noticeType`: Int
    ): Long
    external fun uniffi_calendarcore_fn_method_calendarclient_update_user_setting(`ptr`: Long,`request`: uniffi.calendar_entity.RustBuffer.ByValue
    ): Long
    /**
     * Each result type has a poll, cancel, free and complete function. poll asks the future to
     * invoke callback with callbackData once it can make progress, and
     * uniffiRustFutureContinuationCallbackImpl then resumes the coroutine stored under that data.
     */
    external fun ffi_calendarcore_rust_future_poll_u8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    /**
     * Asks the future to stop; the handle still has to be freed afterwards.
     */
    external fun ffi_calendarcore_rust_future_cancel_u8(`handle`: Long
    ): Unit
    /**
     * Releases the future handle; call it once, after complete or cancel.
     */
    external fun ffi_calendarcore_rust_future_free_u8(`handle`: Long
    ): Unit
    /**
     * Returns the finished value and writes any error into uniffi_out_err. An unsigned 8-bit
     * result arrives in a signed Byte, so 200 reads as -56 until it is converted with toUByte.
     */
    external fun ffi_calendarcore_rust_future_complete_u8(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Byte
    external fun ffi_calendarcore_rust_future_poll_i8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_i8(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_i8(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_complete_i8(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Byte
    external fun ffi_calendarcore_rust_future_poll_u16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_u16(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_u16(`handle`: Long
    ): Unit
    /**
     * Unsigned 16-bit results land in a Short: 40000 reads as -25536 until it is converted with
     * toUShort.
     */
    external fun ffi_calendarcore_rust_future_complete_u16(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Short
    external fun ffi_calendarcore_rust_future_poll_i16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_i16(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_i16(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_complete_i16(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Short
    external fun ffi_calendarcore_rust_future_poll_u32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_u32(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_u32(`handle`: Long
    ): Unit
    /**
     * Unsigned 32-bit results land in an Int: 3000000000 reads as -1294967296 until it is
     * converted with toUInt.
     */
    external fun ffi_calendarcore_rust_future_complete_u32(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Int
    external fun ffi_calendarcore_rust_future_poll_i32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_i32(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_i32(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_complete_i32(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Int
    external fun ffi_calendarcore_rust_future_poll_u64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_u64(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_u64(`handle`: Long
    ): Unit
    /**
     * Unsigned 64-bit results share Long with i64, so values above Long.MAX_VALUE read as negative
     * until they are converted with toULong.
     */
    external fun ffi_calendarcore_rust_future_complete_u64(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Long
    external fun ffi_calendarcore_rust_future_poll_i64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_i64(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_i64(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_complete_i64(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Long
    external fun ffi_calendarcore_rust_future_poll_f32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_f32(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_f32(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_complete_f32(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Float
    external fun ffi_calendarcore_rust_future_poll_f64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_f64(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_f64(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_complete_f64(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Double
    external fun ffi_calendarcore_rust_future_poll_rust_buffer(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_rust_buffer(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_rust_buffer(`handle`: Long
    ): Unit
    /**
     * The completed buffer belongs to the caller, who must free it with
     * ffi_calendarcore_rustbuffer_free after reading it.
     */
    external fun ffi_calendarcore_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): RustBuffer.ByValue
    external fun ffi_calendarcore_rust_future_poll_void(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_cancel_void(`handle`: Long
    ): Unit
    external fun ffi_calendarcore_rust_future_free_void(`handle`: Long
    ): Unit
    /**
     * Still needed for futures that return no value, because completion is where errors are
     * written into uniffi_out_err.
     */
    external fun ffi_calendarcore_rust_future_complete_void(`handle`: Long,uniffi_out_err : UniffiRustCallStatus
    ): Unit
    /**
     * Allocates a buffer of the given size in this package's RustBuffer type; buffers typed from
     * uniffi.frame or uniffi.calendar_entity are not this type.
     */
    external fun ffi_calendarcore_rustbuffer_alloc(`size`: Long,uniffi_out_err : UniffiRustCallStatus
    ): RustBuffer.ByValue
    external fun ffi_calendarcore_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,uniffi_out_err : UniffiRustCallStatus
    ): RustBuffer.ByValue
    /**
     * Frees a buffer of this package's type; using it afterwards is invalid.
     */
    external fun ffi_calendarcore_rustbuffer_free(`buf`: RustBuffer.ByValue,uniffi_out_err : UniffiRustCallStatus
    ): Unit
    /**
     * Grows buf by at least additional bytes and returns the buffer to use from then on, in place
     * of the one passed in.
     */
    external fun ffi_calendarcore_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,uniffi_out_err : UniffiRustCallStatus
    ): RustBuffer.ByValue
    
}
