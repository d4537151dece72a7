/*
 * Binds a set of argument-free native functions from the calendarcore library and runs two startup
 * checks with them the first time the object is used. Each checksum function returns a Short and
 * the contract-version function returns an Int. None of them takes input, so their results depend
 * only on which native library was loaded. Because the checks sit in the object's initializer, the
 * first touch of this object forces library loading, symbol binding and both checks, in that
 * order. A failure at any of these steps leaves the object unusable for the rest of the process.
 */
package uniffi.calendarcore

import com.sun.jna.Native

// Integrity check functions only
internal object IntegrityCheckingUniffiLib  {
    /**
     * Runs once, on first access to the object, under the JVM's class-initialization lock, so
     * concurrent first callers wait instead of registering twice. If anything here throws, that
     * access fails with ExceptionInInitializerError and every later access fails with
     * NoClassDefFoundError rather than retrying.
     */
    init {
        // JNA's Native.register binds each external fun declared in this class to the native
        // symbol of the same name in the library whose name findLibraryName returns. It must come
        // before the checks, because calling an external fun that has not been bound fails with
        // UnsatisfiedLinkError.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("calendarcore"))

        // Receives this object after registration, so any external fun it calls on it is already
        // bound.
        uniffiCheckContractApiVersion(this)
        // Runs only if the contract-version check above returned normally; if that call throws,
        // this one never runs.
        uniffiCheckApiChecksums(this)
    }
    /**
     * Each checksum declaration takes no parameters and returns a Short. The Kotlin name is also
     * the symbol JNA looks up, so renaming a declaration changes which native function it binds
     * to.
     */
    external fun uniffi_calendarcore_checksum_func_calendar_current_storage_type(
    ): Short
    
    external fun uniffi_calendarcore_checksum_func_calendar_is_persistent_storage_available(
    ): Short
    
    /**
     * The declarations from here on use the constructor_calendarclient_ and method_calendarclient_
     * name forms. The method entries are kept in alphabetical order of their names, for example
     * delete_member before delete_members and fetch_event_member_stat before fetch_event_members.
     */
    external fun uniffi_calendarcore_checksum_constructor_calendarclient_new(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_activate(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_add_group_members(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_cancel_join_home(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_check_conflict(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_check_event_conflict(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_connect_sse(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_create_event(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_create_group(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_create_meeting_minutes(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_current_identity(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_current_identity_props(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_deactivate(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_delete_event(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_delete_group(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_delete_member(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_delete_members(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_disconnect_sse(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_advise_times(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_busy_times(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_cached_access_config(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_cached_meeting_providers(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_cached_user_setting(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_calendar_list(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_event_booking_rooms(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_event_detail(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_event_detail_with_day(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_event_entry(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_event_member_stat(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_event_members(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_event_members_for_edit(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_local_user_setting(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_meeting_invite(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_meeting_link(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_meeting_providers(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_meeting_record_files(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_shared_calendar_list(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_startup_meeting_providers(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_startup_user_setting(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_timezones(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_fetch_user_setting(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_get_current_user_info(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_get_group_info(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_get_group_members(
    ): Short
    
    /**
     * The next declaration shares this name as a prefix but is a separate symbol; JNA matches full
     * names exactly, so each needs its own declaration.
     */
    external fun uniffi_calendarcore_checksum_method_calendarclient_init_all_events(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_init_all_events_and_wait(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_instance_ref(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_is_activated(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_is_sse_connected(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_join_event(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_open_woa_chat(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_preload_access_config(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_query_events_by_time_range(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_query_events_by_time_range_filtered(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_quit_event(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_quit_group(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_refresh_calendar_list(
    ): Short
    
    /**
     * Long identifiers such as this one must be spelled out in full, because binding goes by the
     * exact Kotlin name and no shortened form is matched.
     */
    external fun uniffi_calendarcore_checksum_method_calendarclient_register_calendar_http_request_header_provider(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_register_calendar_notification(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_set_attention(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_set_join_home(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_set_only_home(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_share_calendar(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_share_event(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_storage_type(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_switch_identity(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_unregister_all_calendar_http_request_header_provider(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_unregister_all_calendar_notification(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_update_event(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_update_group(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_update_local_user_setting(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_update_member_rights(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_update_notice_type(
    ): Short
    
    external fun uniffi_calendarcore_checksum_method_calendarclient_update_user_setting(
    ): Short
    
    /**
     * The only declaration here that returns an Int rather than a Short. It lives in the same
     * object, so the same registration binds it, and it is available when the initializer runs its
     * first check.
     */
    external fun ffi_calendarcore_uniffi_contract_version(
    ): Int
    
}
