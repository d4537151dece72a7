/*
 * Loads the kimcore native library through JNA and checks that it matches these bindings before
 * anything else uses it. The init block binds the external functions declared below to the library
 * that findLibraryName locates. It then passes this object to uniffiCheckContractApiVersion and
 * uniffiCheckApiChecksums, which can call those declarations only after the binding is done. Every
 * declaration takes no arguments: one returns the contract version as an Int, and each of the
 * others returns a 16-bit checksum for the constructor, free function or ImClient method named in
 * its suffix. The only state is the JNA binding the initialiser sets up.
 */
package uniffi.kimcore

import com.sun.jna.Native

/**
 * Kotlin runs this object's init block once, on first access, so the library load and both checks
 * happen the first time any member is touched. If the block throws, the JVM marks the class as
 * failed: the first access gets ExceptionInInitializerError, later accesses get
 * NoClassDefFoundError, and the load cannot be retried in the same class loader.
 */
internal object IntegrityCheckingUniffiLib {
    init {
        // This must come first. JNA binds each external fun to the exported symbol with the same
        // name, so any call made before this line, including the calls inside the two checks
        // below, would have no native target. The library is chosen by findLibraryName with the
        // component name "kimcore".
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "kimcore"))
        // This runs before the checksum pass because every checksum read is itself a native call.
        // Running it second would call into the library before its contract version was confirmed.
        uniffiCheckContractApiVersion(this)
        // The helper receives this object so it can call the checksum functions below. Any
        // function it calls must stay declared here under its exact exported name.
        uniffiCheckApiChecksums(this)
    }
    /**
     * This is the only declaration that returns an Int; all the checksum functions return Short.
     * Each declared return type must match the native signature, because JNA converts the returned
     * value according to the Kotlin type.
     */
    external fun ffi_kimcore_uniffi_contract_version(
    ): Int
    
    /**
     * Each checksum function from here on takes no arguments and returns a Short. A value only
     * means something when compared with the checksum these bindings were generated with; a
     * difference means the library and the bindings were built from different interface
     * definitions. Short is signed, so an unsigned 16-bit checksum such as 40000 arrives here as
     * 40000 − 65536 = −25536, and both sides of a comparison must use the same type.
     */
    external fun uniffi_kimcore_checksum_constructor_imclient_new(
    ): Short
    
    /**
     * These three are the only declarations with the func prefix, which names free functions
     * rather than ImClient methods. The constructor above is the only one with the constructor
     * prefix.
     */
    external fun uniffi_kimcore_checksum_func_im_current_storage_type(
    ): Short
    
    external fun uniffi_kimcore_checksum_func_im_is_persistent_storage_available(
    ): Short
    
    external fun uniffi_kimcore_checksum_func_im_parse_message_from_json(
    ): Short
    
    /**
     * From here to the end, every declaration uses the method_imclient prefix and the declarations
     * are sorted alphabetically by method name. The order has no effect on binding, because JNA
     * matches each function by its name, not by its position.
     */
    external fun uniffi_kimcore_checksum_method_imclient_activate(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_batch_forward_merge_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_batch_forward_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_batch_get_chat_box_info(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_cancel_preload(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_cancel_send_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_clear_box_unread(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_clear_chat_messages(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_clear_chat_unread(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_clear_local_msgs(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_connect(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_current_identity(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_current_identity_props(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_deactivate(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_debug_echo_i64(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_debug_echo_i64_struct(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_debug_echo_optional_i64(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_debug_echo_vec_i64(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_debug_sum_i64(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_delete_draft(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_delete_local_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_delete_local_messages_before(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_delete_local_msg(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_delete_messages(
    ): Short
    
    /**
     * deregister_assumer and deregister_box pair by name with register_assumer and register_box
     * further down. Those two register methods have no unregister_all counterpart.
     */
    external fun uniffi_kimcore_checksum_method_imclient_deregister_assumer(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_deregister_box(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_disconnect(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_dismiss_chat(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_fake_trigger_new_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_fetch_remote_chat(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_fetch_remote_chats_batch(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_fetch_remote_doc_chats(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_fetch_remote_helpdesk_chats(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_fetch_remote_special_follow_chats(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_fetch_remote_teamspace_chats(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_focus_chat(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_forward_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_all_drafts(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_box(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_box_list(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_chat_box_info(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_chat_local(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_chat_member_list(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_chat_members_info(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_chat_notices(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_chats_info(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_connect_status(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_draft(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_first_page_chat_list(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_forward_merge_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_latest_messages(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_loaded_chat_list(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_local_message_by_cid(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_local_message_by_id(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_local_robot_info(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_local_robot_info_by_app_id(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_message_list(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_message_quick_replies(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_message_read_members(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_messages(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_push_setting(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_remote_chat_box_info(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_get_remote_robot_info(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_has_more_chats(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_instance_ref(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_invite_members(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_invoke_raw(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_is_activated(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_load_more_chats(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_message_quick_reply(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_on_app_background(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_on_app_foreground(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_preload(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_quit_chat(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_rebuild_search_index(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_recall_message(
    ): Short
    
    /**
     * Every register_* name here except register_assumer and register_box has an unregister_all_*
     * counterpart further down. Each is a separate symbol with its own checksum, so adding one
     * such pair means adding two declarations.
     */
    external fun uniffi_kimcore_checksum_method_imclient_register_app_cmd_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_assumer(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_assumer_chat_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_box(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_box_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_box_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_broadcast_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_chat_box_chat_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_chat_info_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_chat_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_chat_member_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_chat_prop_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_chat_tag_stream_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_draft_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_event_stream_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_message_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_message_send_delegate(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_message_send_interceptor(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_message_sync_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_push_setting_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_recent_chat_group_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_request_header_provider(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_session_lifecycle_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_user_chat_setting_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_user_mark_stream_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_register_websocket_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_remove_members(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_replay_sent_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_report_send_progress(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_report_send_result(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_resend_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_reset_chats_load_status(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_search_chat(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_search_first_msg(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_search_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_send_message(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_set_box_props(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_set_chat_box_props(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_set_chat_props(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_set_draft(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_set_member_mute(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_set_push_token(
    ): Short
    
    /**
     * The three simulate_* entries are declared, bound and checked exactly like the other method
     * checksums; nothing in this object treats them differently.
     */
    external fun uniffi_kimcore_checksum_method_imclient_simulate_concurrent_runtime_lag(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_simulate_core_runtime_lag(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_simulate_repeated_lag(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_storage_type(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_switch_identity(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_switch_teamspace_box(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_sync_visible_range(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_total_unread_count(
    ): Short
    
    /**
     * The unregister_all_* entries follow the same sort order as the register_* entries above, so
     * each one sits in the same relative position as its counterpart.
     */
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_app_cmd_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_assumer_chat_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_box_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_box_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_broadcast_event(
    ): Short
    
    /**
     * Names are used verbatim as native symbol names, however long they are. Shortening, renaming
     * or re-casing one breaks the match between the Kotlin method and its exported symbol.
     */
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_chat_box_chat_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_chat_info_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_chat_list_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_chat_member_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_chat_prop_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_chat_tag_stream_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_draft_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_event_stream_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_message_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_message_send_delegate(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_message_send_interceptor(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_message_sync_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_push_setting_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_recent_chat_group_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_request_header_provider(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_session_lifecycle_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_user_chat_setting_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_user_mark_stream_event(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_unregister_all_websocket_event(
    ): Short
    
    /**
     * This entry is not part of the unregister_all_* set. Its counterpart by name is
     * set_push_token, not a register_* entry.
     */
    external fun uniffi_kimcore_checksum_method_imclient_unregister_push_token(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_card_message_action(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_chat_avatar(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_chat_settings(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_confidential(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_group_nickname(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_member_role(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_message_read_status(
    ): Short
    
    external fun uniffi_kimcore_checksum_method_imclient_update_push_setting(
    ): Short
    
    /**
     * Any checksum added after this line must keep the same shape, with no parameters and a Short
     * return type, and must use the exact exported name. JNA reads the native return value
     * according to the declared type.
     */
    external fun uniffi_kimcore_checksum_method_imclient_update_robot_box_state(
    ): Short
    
}
