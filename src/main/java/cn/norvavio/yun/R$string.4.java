/*
 * Maps string-resource names to Android-style integer identifiers, one public static int field per
 * entry, so other code can pass a named ID instead of a raw number. Each value follows the
 * package-type-entry layout: the top byte is 0x7f, the next byte is 0x13 for every field here, and
 * the low 16 bits are the entry index. The fields run in alphabetical name order, and their IDs
 * rise by exactly one from each field to the next. The 360 fields therefore cover the contiguous
 * range 0x7f130eba to 0x7f131021 with no gaps and no repeated value. There are no methods and no
 * instance state; callers only read the static fields.
 */
package cn.norvavio.yun;

/**
 * Declared as a top-level class whose name contains a dollar sign, which Java allows in
 * identifiers, so code refers to it as R$string and not as R.string. It declares no constructor,
 * so the default public one exists. An instance would carry nothing, because every member is
 * static. Being final, it cannot be extended to add or shadow entries.
 */
public final class R$string {
    /**
     * The first entry has entry index 0x0eba, which is 3770, and every later field counts up from
     * there. None of the fields is final, so none is a compile-time constant. Each read fetches
     * the field's current value at run time instead of having it inlined. For the same reason, the
     * fields cannot be used as case labels in a switch statement. Because they are public and not
     * final, any code can also reassign them, and a later read would return the new number.
     */
    public static int meetingsdk_thank_for_report = 0x7f130eba;
    public static int meetingsdk_the_meeting_is_recording_and_tip = 0x7f130ebb;
    public static int meetingsdk_theme_meeting = 0x7f130ebc;
    public static int meetingsdk_third_agreement = 0x7f130ebd;
    public static int meetingsdk_this_meeting = 0x7f130ebe;
    public static int meetingsdk_this_run_ignore = 0x7f130ebf;
    /**
     * Sorts directly ahead of meetingsdk_time_accesscode (0xec1) because a name that is a prefix
     * of another comes first. This is why the bare name holds the lower ID, 0xec0.
     */
    public static int meetingsdk_time = 0x7f130ec0;
    public static int meetingsdk_time_accesscode = 0x7f130ec1;
    public static int meetingsdk_time_detail_empty = 0x7f130ec2;
    public static int meetingsdk_time_detail_hint = 0x7f130ec3;
    public static int meetingsdk_time_detail_title = 0x7f130ec4;
    /**
     * The name is used as it stands. Its value, 0x7f130ec5, is just the next index after
     * meetingsdk_time_detail_title at 0xec4.
     */
    public static int meetingsdk_time_fen = 0x7f130ec5;
    /**
     * The minutes and seconds variants sit next to each other at 0xec6 and 0xec7 only because
     * their names differ late in the string. Their IDs carry no unit or amount.
     */
    public static int meetingsdk_time_only_left_minutes = 0x7f130ec6;
    public static int meetingsdk_time_only_left_seconds = 0x7f130ec7;
    public static int meetingsdk_time_order_center = 0x7f130ec8;
    public static int meetingsdk_time_recharge = 0x7f130ec9;
    /**
     * The numbered tips take 0xeca, 0xecb and 0xecc in suffix order, and meetingsdk_time_tip_title
     * follows at 0xecd. That order holds because the digit '1' (0x31) sorts before the letter 't'
     * (0x74). Code should name each tip field directly rather than add an offset to tip_1's value,
     * since the IDs follow name order and not meaning.
     */
    public static int meetingsdk_time_tip_1 = 0x7f130eca;
    public static int meetingsdk_time_tip_2 = 0x7f130ecb;
    public static int meetingsdk_time_tip_3 = 0x7f130ecc;
    public static int meetingsdk_time_tip_title = 0x7f130ecd;
    public static int meetingsdk_time_title = 0x7f130ece;
    public static int meetingsdk_time_unit = 0x7f130ecf;
    public static int meetingsdk_time_use = 0x7f130ed0;
    public static int meetingsdk_time_used_up = 0x7f130ed1;
    public static int meetingsdk_timeout_interrupt = 0x7f130ed2;
    /**
     * meetingsdk_tip_sub_content (0xed3) comes before meetingsdk_tips (0xed4) because the
     * underscore (0x5F) sorts before 's' (0x73) at the position where the two names first differ.
     */
    public static int meetingsdk_tip_sub_content = 0x7f130ed3;
    public static int meetingsdk_tips = 0x7f130ed4;
    public static int meetingsdk_tips_apply_record = 0x7f130ed5;
    public static int meetingsdk_tips_audio_video_banned = 0x7f130ed6;
    public static int meetingsdk_tips_audio_video_connectioned = 0x7f130ed7;
    public static int meetingsdk_tips_audio_video_connectioning = 0x7f130ed8;
    public static int meetingsdk_tips_audio_video_discontinue = 0x7f130ed9;
    public static int meetingsdk_tips_audio_video_no_connect = 0x7f130eda;
    public static int meetingsdk_tips_audio_video_no_open = 0x7f130edb;
    public static int meetingsdk_tips_audio_video_no_response_retry = 0x7f130edc;
    /**
     * The tips_ group runs from 0xed4 to 0xee2 without a break. A new name inside this
     * alphabetical span would fall between existing entries in the sorted order.
     */
    public static int meetingsdk_tips_auto_summary = 0x7f130edd;
    public static int meetingsdk_tips_input_code_and_link_to_join = 0x7f130ede;
    public static int meetingsdk_tips_request_server_fail = 0x7f130edf;
    public static int meetingsdk_tips_start_record = 0x7f130ee0;
    public static int meetingsdk_tips_start_summary = 0x7f130ee1;
    public static int meetingsdk_tips_title = 0x7f130ee2;
    public static int meetingsdk_title_approve = 0x7f130ee3;
    public static int meetingsdk_to_do = 0x7f130ee4;
    public static int meetingsdk_toast_allow_member_view_doc = 0x7f130ee5;
    public static int meetingsdk_toast_forbid_member_view_doc = 0x7f130ee6;
    public static int meetingsdk_toast_host_set_all_can_share = 0x7f130ee7;
    public static int meetingsdk_toast_locked_member_join = 0x7f130ee8;
    public static int meetingsdk_toast_unlocked_member_join = 0x7f130ee9;
    public static int meetingsdk_today = 0x7f130eea;
    public static int meetingsdk_top_sec_tips = 0x7f130eeb;
    public static int meetingsdk_training = 0x7f130eec;
    public static int meetingsdk_transcript = 0x7f130eed;
    public static int meetingsdk_transcription_secured = 0x7f130eee;
    public static int meetingsdk_transcription_service_malfunction = 0x7f130eef;
    /**
     * Both names are used as they stand. They sort ahead of meetingsdk_tv_already_login because
     * digits sort before lowercase letters. That gives them 0xef0 and 0xef1, with tv_already_login
     * at 0xef2.
     */
    public static int meetingsdk_tv_7775c7 = 0x7f130ef0;
    public static int meetingsdk_tv_9f167e = 0x7f130ef1;
    public static int meetingsdk_tv_already_login = 0x7f130ef2;
    public static int meetingsdk_tv_audio = 0x7f130ef3;
    public static int meetingsdk_tv_camera = 0x7f130ef4;
    public static int meetingsdk_tv_cast_opreation_steps = 0x7f130ef5;
    public static int meetingsdk_tv_close_camera_first = 0x7f130ef6;
    public static int meetingsdk_tv_connection_lost = 0x7f130ef7;
    public static int meetingsdk_tv_device = 0x7f130ef8;
    public static int meetingsdk_tv_device_audio = 0x7f130ef9;
    public static int meetingsdk_tv_device_camera = 0x7f130efa;
    public static int meetingsdk_tv_device_micro = 0x7f130efb;
    public static int meetingsdk_tv_device_speaker = 0x7f130efc;
    public static int meetingsdk_tv_device_unknown = 0x7f130efd;
    public static int meetingsdk_tv_device_video = 0x7f130efe;
    public static int meetingsdk_tv_disconnected = 0x7f130eff;
    public static int meetingsdk_tv_fast_join_schedule_with_login = 0x7f130f00;
    public static int meetingsdk_tv_idle_disconnected = 0x7f130f01;
    public static int meetingsdk_tv_joined_close_audio_tip = 0x7f130f02;
    public static int meetingsdk_tv_no_response = 0x7f130f03;
    public static int meetingsdk_tv_offline = 0x7f130f04;
    public static int meetingsdk_tv_reconnect_hint = 0x7f130f05;
    public static int meetingsdk_tv_waiting_join = 0x7f130f06;
    /**
     * The meetingsdk_un... names start at 0xf07. The tv_ group just above ends at 0xf06 with
     * meetingsdk_tv_waiting_join, so the two groups share no IDs.
     */
    public static int meetingsdk_unable_share_create_close = 0x7f130f07;
    public static int meetingsdk_unable_to_turn_on_mic_cam = 0x7f130f08;
    public static int meetingsdk_unit_minute = 0x7f130f09;
    public static int meetingsdk_unit_times = 0x7f130f0a;
    public static int meetingsdk_unit_users = 0x7f130f0b;
    public static int meetingsdk_universal_meeting = 0x7f130f0c;
    public static int meetingsdk_unjoin_member_connect_failed = 0x7f130f0d;
    public static int meetingsdk_unjoin_member_connecting = 0x7f130f0e;
    public static int meetingsdk_unjoin_member_noresponse = 0x7f130f0f;
    public static int meetingsdk_unjoin_member_refuse = 0x7f130f10;
    public static int meetingsdk_unjoin_member_waiting = 0x7f130f11;
    public static int meetingsdk_unjoined = 0x7f130f12;
    public static int meetingsdk_unknow_exception = 0x7f130f13;
    public static int meetingsdk_unlock_meeting = 0x7f130f14;
    public static int meetingsdk_unlock_meeting_before_invite = 0x7f130f15;
    public static int meetingsdk_unlock_meeting_disable_invite = 0x7f130f16;
    public static int meetingsdk_unrecognized = 0x7f130f17;
    public static int meetingsdk_unsupported_view_summary_redirect_browser = 0x7f130f18;
    public static int meetingsdk_upload_error_logs_uploaded = 0x7f130f19;
    public static int meetingsdk_upload_failed = 0x7f130f1a;
    public static int meetingsdk_upload_log = 0x7f130f1b;
    public static int meetingsdk_upload_log_message = 0x7f130f1c;
    public static int meetingsdk_upload_pcm = 0x7f130f1d;
    public static int meetingsdk_upload_pcm_collect = 0x7f130f1e;
    public static int meetingsdk_upload_pcm_message = 0x7f130f1f;
    public static int meetingsdk_upload_pcm_message_collect = 0x7f130f20;
    public static int meetingsdk_upload_yes = 0x7f130f21;
    public static int meetingsdk_upload_yes_collect = 0x7f130f22;
    public static int meetingsdk_uploaded = 0x7f130f23;
    public static int meetingsdk_uploading = 0x7f130f24;
    public static int meetingsdk_uploading_profile_picture = 0x7f130f25;
    public static int meetingsdk_usage_ai_available = 0x7f130f26;
    public static int meetingsdk_usage_ai_unavailable = 0x7f130f27;
    public static int meetingsdk_usage_go_settings = 0x7f130f28;
    public static int meetingsdk_usage_hours = 0x7f130f29;
    public static int meetingsdk_usage_minutes = 0x7f130f2a;
    public static int meetingsdk_usage_people = 0x7f130f2b;
    public static int meetingsdk_usage_unlimited = 0x7f130f2c;
    public static int meetingsdk_usage_upgrade_desc = 0x7f130f2d;
    public static int meetingsdk_usage_upgrade_title = 0x7f130f2e;
    public static int meetingsdk_use = 0x7f130f2f;
    public static int meetingsdk_user_camera_switch_dialog_ok = 0x7f130f30;
    public static int meetingsdk_user_camera_switch_dialog_title = 0x7f130f31;
    public static int meetingsdk_user_id_empty_request = 0x7f130f32;
    public static int meetingsdk_user_information_obtained_successfully = 0x7f130f33;
    public static int meetingsdk_user_limit_count_top_tips = 0x7f130f34;
    public static int meetingsdk_user_mic_switch_dialog_ok = 0x7f130f35;
    public static int meetingsdk_user_mic_switch_dialog_title = 0x7f130f36;
    /**
     * meetingsdk_user_role_host (0xf37) and meetingsdk_user_role_host_ (0xf38) are two separate
     * entries whose names differ only by a trailing underscore. Each has its own ID, so swapping
     * one field name for the other changes which ID a caller receives.
     */
    public static int meetingsdk_user_role_host = 0x7f130f37;
    public static int meetingsdk_user_role_host_ = 0x7f130f38;
    public static int meetingsdk_user_role_speaker = 0x7f130f39;
    public static int meetingsdk_user_rtc_switch_dialog_ok = 0x7f130f3a;
    public static int meetingsdk_user_rtc_switch_dialog_title = 0x7f130f3b;
    public static int meetingsdk_using = 0x7f130f3c;
    /**
     * The back and front camera entries get 0xf3d and 0xf3e because 'b' sorts before 'f'. Their
     * order says nothing about a default camera.
     */
    public static int meetingsdk_using_back_camera = 0x7f130f3d;
    public static int meetingsdk_using_front_camera = 0x7f130f3e;
    public static int meetingsdk_using_system_phone = 0x7f130f3f;
    public static int meetingsdk_video = 0x7f130f40;
    public static int meetingsdk_video_freezes = 0x7f130f41;
    public static int meetingsdk_video_meeting = 0x7f130f42;
    public static int meetingsdk_view = 0x7f130f43;
    public static int meetingsdk_view_all = 0x7f130f44;
    public static int meetingsdk_view_permission = 0x7f130f45;
    public static int meetingsdk_view_schedule_detail = 0x7f130f46;
    public static int meetingsdk_view_share = 0x7f130f47;
    public static int meetingsdk_view_video = 0x7f130f48;
    public static int meetingsdk_virtual_bg = 0x7f130f49;
    public static int meetingsdk_voice_calling = 0x7f130f4a;
    public static int meetingsdk_voice_conference = 0x7f130f4b;
    public static int meetingsdk_voip_network_quality_bad = 0x7f130f4c;
    public static int meetingsdk_wait_cretor = 0x7f130f4d;
    public static int meetingsdk_wait_edit_success = 0x7f130f4e;
    public static int meetingsdk_wait_host_invite_join = 0x7f130f4f;
    public static int meetingsdk_wait_join_directly = 0x7f130f50;
    public static int meetingsdk_wait_meeting_info_error = 0x7f130f51;
    public static int meetingsdk_wait_nickname_dialog_hint = 0x7f130f52;
    public static int meetingsdk_wait_nickname_dialog_tips = 0x7f130f53;
    public static int meetingsdk_wait_nickname_dialog_title = 0x7f130f54;
    public static int meetingsdk_wait_other_accept_invite = 0x7f130f55;
    public static int meetingsdk_wait_room = 0x7f130f56;
    public static int meetingsdk_waiting_distance_start_time = 0x7f130f57;
    public static int meetingsdk_waiting_start_less_day = 0x7f130f58;
    public static int meetingsdk_waiting_start_less_hour = 0x7f130f59;
    public static int meetingsdk_waiting_to_answer = 0x7f130f5a;
    public static int meetingsdk_waiting_to_start = 0x7f130f5b;
    public static int meetingsdk_warn_content_screen_share = 0x7f130f5c;
    public static int meetingsdk_warn_network_to_connect_content = 0x7f130f5d;
    public static int meetingsdk_warn_network_to_connect_content_2 = 0x7f130f5e;
    public static int meetingsdk_warn_network_to_connect_permission_content = 0x7f130f5f;
    public static int meetingsdk_warn_network_to_connect_permission_title = 0x7f130f60;
    public static int meetingsdk_warn_network_to_connect_title = 0x7f130f61;
    public static int meetingsdk_warn_network_to_connect_wifi_content = 0x7f130f62;
    public static int meetingsdk_warn_network_to_connect_wifi_title = 0x7f130f63;
    public static int meetingsdk_warn_network_unconnected_content = 0x7f130f64;
    public static int meetingsdk_warn_network_unconnected_title = 0x7f130f65;
    public static int meetingsdk_warn_tip_check_box = 0x7f130f66;
    public static int meetingsdk_warn_tip_screen_share = 0x7f130f67;
    public static int meetingsdk_warn_tip_title = 0x7f130f68;
    public static int meetingsdk_warn_tips_seconds = 0x7f130f69;
    public static int meetingsdk_webview_no_network = 0x7f130f6a;
    public static int meetingsdk_wechat_invitation = 0x7f130f6b;
    public static int meetingsdk_whiteboard = 0x7f130f6c;
    public static int meetingsdk_who_can_view = 0x7f130f6d;
    public static int meetingsdk_whose_meeting = 0x7f130f6e;
    public static int meetingsdk_will = 0x7f130f6f;
    public static int meetingsdk_will_tell_recording = 0x7f130f70;
    /**
     * meetingsdk_word_num_over takes 0xf71, with the _200 and _500 variants at 0xf72 and 0xf73.
     * The numbers belong to the names only. Nothing in the IDs encodes a limit, so any length
     * check has to live with the code that reads these fields.
     */
    public static int meetingsdk_word_num_over = 0x7f130f71;
    public static int meetingsdk_word_num_over_200 = 0x7f130f72;
    public static int meetingsdk_word_num_over_500 = 0x7f130f73;
    /**
     * The names are used as they stand. Their IDs, 0xf74 to 0xf76, simply continue the sequence.
     */
    public static int meetingsdk_wps_rooms_find_code = 0x7f130f74;
    public static int meetingsdk_wps_tv_login = 0x7f130f75;
    public static int meetingsdk_wps_ymtc_project_sample = 0x7f130f76;
    public static int meetingsdk_wss_reconnect = 0x7f130f77;
    public static int meetingsdk_yesterday = 0x7f130f78;
    public static int meetingsdk_you = 0x7f130f79;
    public static int meetingsdk_you_are_sharing_not_reshare = 0x7f130f7a;
    public static int meetingsdk_you_has_kick_tip = 0x7f130f7b;
    public static int meetingsdk_you_have_left_the_meeting = 0x7f130f7c;
    public static int meetingsdk_you_left_meeting_how = 0x7f130f7d;
    public static int meetingsdk_your_meeting_has_been_exhausted_tip = 0x7f130f7e;
    /**
     * The last meetingsdk_ entry, at 0x7f130f7f. The meetingsdk_ block spans 0xeba to 0xf7f: 0xf7f
     * minus 0xeba is 0xc5, which is 197, so the block holds 198 entries. That matches the 198
     * fields from the first entry down to this one.
     */
    public static int meetingsdk_yun_recoring = 0x7f130f7f;
    /**
     * mon follows the whole meetingsdk_ block because the second letters compare as 'e' (0x65)
     * against 'o' (0x6F). It receives the next index, 0xf80.
     */
    public static int mon = 0x7f130f80;
    /**
     * The mtrl_ entries run from 0xf81 to 0xfa3. 0xfa3 minus 0xf81 is 0x22, which is 34, so this
     * group holds 35 consecutive fields.
     */
    public static int mtrl_badge_numberless_content_description = 0x7f130f81;
    public static int mtrl_chip_close_icon_content_description = 0x7f130f82;
    public static int mtrl_exceed_max_badge_number_content_description = 0x7f130f83;
    public static int mtrl_exceed_max_badge_number_suffix = 0x7f130f84;
    /**
     * The picker names sort by their full text, so the a11y entries (0xf85, 0xf86) come before
     * announce_current_selection (0xf87) because '1' sorts before 'n'.
     */
    public static int mtrl_picker_a11y_next_month = 0x7f130f85;
    public static int mtrl_picker_a11y_prev_month = 0x7f130f86;
    public static int mtrl_picker_announce_current_selection = 0x7f130f87;
    public static int mtrl_picker_cancel = 0x7f130f88;
    public static int mtrl_picker_confirm = 0x7f130f89;
    public static int mtrl_picker_date_header_selected = 0x7f130f8a;
    public static int mtrl_picker_date_header_title = 0x7f130f8b;
    public static int mtrl_picker_date_header_unselected = 0x7f130f8c;
    public static int mtrl_picker_day_of_week_column_header = 0x7f130f8d;
    public static int mtrl_picker_invalid_format = 0x7f130f8e;
    public static int mtrl_picker_invalid_format_example = 0x7f130f8f;
    public static int mtrl_picker_invalid_format_use = 0x7f130f90;
    public static int mtrl_picker_invalid_range = 0x7f130f91;
    public static int mtrl_picker_navigate_to_year_description = 0x7f130f92;
    public static int mtrl_picker_out_of_range = 0x7f130f93;
    public static int mtrl_picker_range_header_only_end_selected = 0x7f130f94;
    public static int mtrl_picker_range_header_only_start_selected = 0x7f130f95;
    public static int mtrl_picker_range_header_selected = 0x7f130f96;
    public static int mtrl_picker_range_header_title = 0x7f130f97;
    public static int mtrl_picker_range_header_unselected = 0x7f130f98;
    public static int mtrl_picker_save = 0x7f130f99;
    public static int mtrl_picker_text_input_date_hint = 0x7f130f9a;
    public static int mtrl_picker_text_input_date_range_end_hint = 0x7f130f9b;
    public static int mtrl_picker_text_input_date_range_start_hint = 0x7f130f9c;
    public static int mtrl_picker_text_input_day_abbr = 0x7f130f9d;
    public static int mtrl_picker_text_input_month_abbr = 0x7f130f9e;
    public static int mtrl_picker_text_input_year_abbr = 0x7f130f9f;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f130fa0;
    public static int mtrl_picker_toggle_to_day_selection = 0x7f130fa1;
    public static int mtrl_picker_toggle_to_text_input_mode = 0x7f130fa2;
    public static int mtrl_picker_toggle_to_year_selection = 0x7f130fa3;
    /**
     * multi_choice follows mtrl_picker_toggle_to_year_selection because 't' sorts before 'u' in
     * the second letter, giving 0xfa4.
     */
    public static int multi_choice = 0x7f130fa4;
    public static int nav_app_bar_navigate_up_description = 0x7f130fa5;
    public static int nav_app_bar_open_drawer_description = 0x7f130fa6;
    public static int network_connection = 0x7f130fa7;
    public static int network_connection_tips = 0x7f130fa8;
    public static int network_error = 0x7f130fa9;
    public static int network_permission_tips = 0x7f130faa;
    public static int network_retry = 0x7f130fab;
    public static int new_guide_play_video = 0x7f130fac;
    public static int new_interaction_tip = 0x7f130fad;
    /**
     * Short names such as next, ok and or share one flat set of field names with the long prefixed
     * ones. Java rejects two fields with the same name in one class, so each name here can map to
     * only one ID.
     */
    public static int next = 0x7f130fae;
    public static int no_location_window_permission_prompt = 0x7f130faf;
    public static int normal_packet = 0x7f130fb0;
    public static int not_change_account = 0x7f130fb1;
    public static int not_login = 0x7f130fb2;
    public static int not_set = 0x7f130fb3;
    /**
     * notification_error_ssl_cert_invalid (0xfb4) comes after not_set (0xfb3) because the
     * underscore (0x5F) sorts before 'i' (0x69).
     */
    public static int notification_error_ssl_cert_invalid = 0x7f130fb4;
    public static int ok = 0x7f130fb5;
    public static int option_right = 0x7f130fb6;
    public static int option_wrong = 0x7f130fb7;
    public static int or = 0x7f130fb8;
    public static int other_account = 0x7f130fb9;
    /**
     * packet_count_error_tip1 to tip3 take 0xfba to 0xfbc, and packet_count_title follows at
     * 0xfbd. The suffix digits sort ahead of the letter 't'.
     */
    public static int packet_count_error_tip1 = 0x7f130fba;
    public static int packet_count_error_tip2 = 0x7f130fbb;
    public static int packet_count_error_tip3 = 0x7f130fbc;
    public static int packet_count_title = 0x7f130fbd;
    /**
     * The seven price tips take 0xfbe to 0xfc4 in suffix order. 0xfc4 minus 0xfbe is 6, which
     * confirms seven entries with no gaps between them.
     */
    public static int packet_price_error_tip1 = 0x7f130fbe;
    public static int packet_price_error_tip2 = 0x7f130fbf;
    public static int packet_price_error_tip3 = 0x7f130fc0;
    public static int packet_price_error_tip4 = 0x7f130fc1;
    public static int packet_price_error_tip5 = 0x7f130fc2;
    public static int packet_price_error_tip6 = 0x7f130fc3;
    public static int packet_price_error_tip7 = 0x7f130fc4;
    public static int packet_received = 0x7f130fc5;
    public static int packet_single_amount = 0x7f130fc6;
    public static int packet_tip = 0x7f130fc7;
    /**
     * packet_total_amount (0xfc8) precedes packet_total_person (0xfc9) only because 'a' sorts
     * before 'p'.
     */
    public static int packet_total_amount = 0x7f130fc8;
    public static int packet_total_person = 0x7f130fc9;
    /**
     * password_toggle_content_description (0xfca) follows packet_total_person because 'c' sorts
     * before 's' in the third letter. The path_password_ entries come next, because "pas" sorts
     * before "pat".
     */
    public static int password_toggle_content_description = 0x7f130fca;
    public static int path_password_eye = 0x7f130fcb;
    public static int path_password_eye_mask_strike_through = 0x7f130fcc;
    public static int path_password_eye_mask_visible = 0x7f130fcd;
    public static int path_password_strike_through = 0x7f130fce;
    public static int pay_duration_permanently_valid = 0x7f130fcf;
    /**
     * In the permission_ group, the names for each subject (desc, name, refuse) stay next to each
     * other. permission_manager falls at 0xfd6, between the camera and photo entries, because 'm'
     * sorts between 'c' and 'p'.
     */
    public static int permission_audio_desc = 0x7f130fd0;
    public static int permission_audio_name = 0x7f130fd1;
    public static int permission_audio_refuse = 0x7f130fd2;
    public static int permission_camera_desc = 0x7f130fd3;
    public static int permission_camera_name = 0x7f130fd4;
    public static int permission_camera_refuse = 0x7f130fd5;
    public static int permission_manager = 0x7f130fd6;
    public static int permission_photo_desc = 0x7f130fd7;
    public static int permission_photo_refuse = 0x7f130fd8;
    public static int permission_storage_desc = 0x7f130fd9;
    public static int permission_storage_name = 0x7f130fda;
    public static int permission_storage_refuse = 0x7f130fdb;
    public static int personal_card_contacts_cooperation = 0x7f130fdc;
    public static int picture_all_audio = 0x7f130fdd;
    public static int picture_audio = 0x7f130fde;
    public static int picture_audio_empty = 0x7f130fdf;
    public static int picture_audio_error = 0x7f130fe0;
    public static int picture_camera = 0x7f130fe1;
    public static int picture_camera_roll = 0x7f130fe2;
    public static int picture_camera_roll_num = 0x7f130fe3;
    public static int picture_cancel = 0x7f130fe4;
    /**
     * picture_choose_limit_seconds, max_seconds and min_seconds take 0xfe5 to 0xfe7 in
     * alphabetical order: limit, max, min. The IDs carry no second counts.
     */
    public static int picture_choose_limit_seconds = 0x7f130fe5;
    public static int picture_choose_max_seconds = 0x7f130fe6;
    public static int picture_choose_min_seconds = 0x7f130fe7;
    public static int picture_completed = 0x7f130fe8;
    public static int picture_confirm = 0x7f130fe9;
    public static int picture_data_exception = 0x7f130fea;
    public static int picture_data_null = 0x7f130feb;
    public static int picture_default_original_image = 0x7f130fec;
    public static int picture_done = 0x7f130fed;
    public static int picture_done_front_num = 0x7f130fee;
    public static int picture_editor = 0x7f130fef;
    public static int picture_empty = 0x7f130ff0;
    public static int picture_empty_audio_title = 0x7f130ff1;
    public static int picture_empty_title = 0x7f130ff2;
    public static int picture_error = 0x7f130ff3;
    public static int picture_gif_tag = 0x7f130ff4;
    public static int picture_go_setting = 0x7f130ff5;
    public static int picture_jurisdiction = 0x7f130ff6;
    public static int picture_know = 0x7f130ff7;
    public static int picture_long_chart = 0x7f130ff8;
    public static int picture_message_audio_max_num = 0x7f130ff9;
    public static int picture_message_max_num = 0x7f130ffa;
    public static int picture_message_video_max_num = 0x7f130ffb;
    public static int picture_min_img_num = 0x7f130ffc;
    public static int picture_min_video_num = 0x7f130ffd;
    public static int picture_not_crop_data = 0x7f130ffe;
    public static int picture_original_image = 0x7f130fff;
    /**
     * The entry index here moves from 0x0fff (4095) on picture_original_image to 0x1000 (4096).
     * The carry stays inside the low 16 bits, so the type byte remains 0x13 and the sequence
     * continues with no jump.
     */
    public static int picture_pause_audio = 0x7f131000;
    public static int picture_photo_camera = 0x7f131001;
    public static int picture_photo_pictures = 0x7f131002;
    public static int picture_photo_recording = 0x7f131003;
    /**
     * picture_photograph (0x1004) comes after picture_photo_recording (0x1003). The underscore
     * (0x5F) sorts before 'g' (0x67), so all the picture_photo_ names come first.
     */
    public static int picture_photograph = 0x7f131004;
    public static int picture_play_audio = 0x7f131005;
    public static int picture_please = 0x7f131006;
    public static int picture_please_select = 0x7f131007;
    public static int picture_preview = 0x7f131008;
    public static int picture_preview_image_num = 0x7f131009;
    public static int picture_preview_num = 0x7f13100a;
    public static int picture_prompt = 0x7f13100b;
    public static int picture_prompt_content = 0x7f13100c;
    public static int picture_quit_audio = 0x7f13100d;
    public static int picture_record_video = 0x7f13100e;
    public static int picture_recording_time_is_short = 0x7f13100f;
    public static int picture_rule = 0x7f131010;
    public static int picture_save_error = 0x7f131011;
    public static int picture_save_success = 0x7f131012;
    public static int picture_select = 0x7f131013;
    public static int picture_send = 0x7f131014;
    /**
     * picture_send (0x1014) precedes picture_send_num (0x1015), following the same rule that a
     * name which is a prefix of another gets the lower ID.
     */
    public static int picture_send_num = 0x7f131015;
    public static int picture_stop_audio = 0x7f131016;
    public static int picture_take_picture = 0x7f131017;
    public static int picture_tape = 0x7f131018;
    public static int picture_video_error = 0x7f131019;
    public static int picture_video_toast = 0x7f13101a;
    public static int picture_warning = 0x7f13101b;
    public static int picture_webp_tag = 0x7f13101c;
    /**
     * please_choose_answer begins the entries after the picture_ block. It takes 0x101d because
     * "pl" sorts after "pi".
     */
    public static int please_choose_answer = 0x7f13101d;
    public static int please_input = 0x7f13101e;
    public static int pool_videos_collapse = 0x7f13101f;
    public static int pool_videos_expand = 0x7f131020;
    /**
     * The final entry is at 0x7f131021, whose entry index is 0x1021, or 4129. 4129 minus 3770 plus
     * 1 gives 360, which equals the number of fields declared, so the range from the first field
     * to this one has no holes.
     */
    public static int preference_copied = 0x7f131021;
}
