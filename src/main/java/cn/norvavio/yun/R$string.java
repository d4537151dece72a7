package cn.norvavio.yun;

// Static integer constants for the gnet_prize through gnet_sync string
// resource identifiers of the R$string class.
public final class R$string {
    /**
     * Each value follows the Android resource ID layout 0xPPTTEEEE. 0x7f is the package byte, 0x13
     * is the type byte shared by every field here, and the low 16 bits are the entry index, so
     * 0x7f13059a is entry 0x059a (1434) of that type. The fields are static but not final, so they
     * are not compile-time constants. They cannot serve as switch case labels or annotation
     * arguments, and code that reads them gets the value at run time instead of a copy inlined
     * when that code was compiled.
     */
    public static int gnet_prize_award_tip_title = 0x7f13059a;
    /**
     * The values rise by exactly one per field in the order the names are listed, and the names
     * are in character order. Adding or renaming a resource that sorts earlier therefore changes
     * every later number, so callers should refer to the field and never to a stored literal.
     */
    public static int gnet_prize_click = 0x7f13059b;
    public static int gnet_prize_confirm = 0x7f13059c;
    public static int gnet_prize_count = 0x7f13059d;
    public static int gnet_prize_crown_tip = 0x7f13059e;
    public static int gnet_prize_crown_tip2 = 0x7f13059f;
    public static int gnet_prize_detail = 0x7f1305a0;
    public static int gnet_prize_fill_after = 0x7f1305a1;
    public static int gnet_prize_go_fill = 0x7f1305a2;
    public static int gnet_prize_history = 0x7f1305a3;
    public static int gnet_prize_launch = 0x7f1305a4;
    public static int gnet_prize_launch_btn = 0x7f1305a5;
    public static int gnet_prize_lose_msg = 0x7f1305a6;
    public static int gnet_prize_loser_subtitle = 0x7f1305a7;
    public static int gnet_prize_loser_title = 0x7f1305a8;
    public static int gnet_prize_name = 0x7f1305a9;
    public static int gnet_prize_name_error = 0x7f1305aa;
    public static int gnet_prize_name_hint = 0x7f1305ab;
    public static int gnet_prize_name_tpl = 0x7f1305ac;
    public static int gnet_prize_number_error = 0x7f1305ad;
    public static int gnet_prize_number_error_1 = 0x7f1305ae;
    public static int gnet_prize_phone_hint = 0x7f1305af;
    public static int gnet_prize_phone_valid_hint = 0x7f1305b0;
    public static int gnet_prize_result = 0x7f1305b1;
    public static int gnet_prize_result_fetch = 0x7f1305b2;
    public static int gnet_prize_result_v2 = 0x7f1305b3;
    public static int gnet_prize_reward = 0x7f1305b4;
    public static int gnet_prize_reward_empty = 0x7f1305b5;
    public static int gnet_prize_star_tip = 0x7f1305b6;
    public static int gnet_prize_star_tip2 = 0x7f1305b7;
    public static int gnet_prize_star_tip_group = 0x7f1305b8;
    public static int gnet_prize_start = 0x7f1305b9;
    public static int gnet_prize_start_waiting = 0x7f1305ba;
    public static int gnet_prize_tip = 0x7f1305bb;
    public static int gnet_prize_warning = 0x7f1305bc;
    public static int gnet_prize_win_msg = 0x7f1305bd;
    public static int gnet_prize_win_title = 0x7f1305be;
    public static int gnet_prize_winner_subtitle = 0x7f1305bf;
    public static int gnet_prize_winner_title = 0x7f1305c0;
    /**
     * gnet_prizeing comes after every gnet_prize_ name because underscore (0x5F) sorts below the
     * letter i (0x69). The numbering follows that character order, giving 0x7f1305c0 for the last
     * gnet_prize_ entry and then 0x7f1305c1 here.
     */
    public static int gnet_prizeing = 0x7f1305c1;
    public static int gnet_prompt = 0x7f1305c2;
    public static int gnet_pstn_used = 0x7f1305c3;
    public static int gnet_public_room_conflict_tip = 0x7f1305c4;
    public static int gnet_public_room_none_tip = 0x7f1305c5;
    public static int gnet_public_room_none_tip_others = 0x7f1305c6;
    public static int gnet_public_video_room_owed = 0x7f1305c7;
    public static int gnet_quit = 0x7f1305c8;
    public static int gnet_quit_meeting = 0x7f1305c9;
    public static int gnet_quit_meeting_end = 0x7f1305ca;
    public static int gnet_raise_and_ask = 0x7f1305cb;
    public static int gnet_read_local_address_book = 0x7f1305cc;
    public static int gnet_received_packet = 0x7f1305cd;
    public static int gnet_received_red_packet = 0x7f1305ce;
    public static int gnet_recent_call_all_details = 0x7f1305cf;
    public static int gnet_recent_call_all_selected = 0x7f1305d0;
    public static int gnet_recent_call_all_selected_add = 0x7f1305d1;
    public static int gnet_recent_call_record_title = 0x7f1305d2;
    public static int gnet_red_packet = 0x7f1305d3;
    public static int gnet_red_packet_fail = 0x7f1305d4;
    public static int gnet_refresh_component_falsify = 0x7f1305d5;
    public static int gnet_refresh_content_empty = 0x7f1305d6;
    public static int gnet_refresh_footer_failed = 0x7f1305d7;
    public static int gnet_refresh_footer_finish = 0x7f1305d8;
    public static int gnet_refresh_footer_loading = 0x7f1305d9;
    public static int gnet_refresh_footer_nothing = 0x7f1305da;
    public static int gnet_refresh_footer_pulling = 0x7f1305db;
    public static int gnet_refresh_footer_refreshing = 0x7f1305dc;
    public static int gnet_refresh_footer_release = 0x7f1305dd;
    public static int gnet_register_global_roaming = 0x7f1305de;
    public static int gnet_remind_host_to_open_comment = 0x7f1305df;
    public static int gnet_replay = 0x7f1305e0;
    public static int gnet_require_unmute_by_host = 0x7f1305e1;
    public static int gnet_retry = 0x7f1305e2;
    public static int gnet_sdcard_not_available_tip = 0x7f1305e3;
    public static int gnet_sdcard_notfound_msg = 0x7f1305e4;
    public static int gnet_sdk_error_contains_illegal_characters = 0x7f1305e5;
    public static int gnet_sdk_force_upgrade_toast = 0x7f1305e6;
    public static int gnet_search = 0x7f1305e7;
    public static int gnet_search_empty = 0x7f1305e8;
    /**
     * These two names sort ahead of gnet_select_camera as spelled, since "see" precedes "sel". A
     * different spelling would move them and renumber the fields in between.
     */
    public static int gnet_seeting_meeting_record_aisummary_show = 0x7f1305e9;
    public static int gnet_seeting_meeting_record_show = 0x7f1305ea;
    public static int gnet_select_camera = 0x7f1305eb;
    public static int gnet_send_barrage = 0x7f1305ec;
    public static int gnet_send_barrage_chat = 0x7f1305ed;
    public static int gnet_server_crash_msg_0 = 0x7f1305ee;
    public static int gnet_server_crash_msg_1_1 = 0x7f1305ef;
    public static int gnet_server_crash_msg_1_2 = 0x7f1305f0;
    public static int gnet_set_user_voice_choose_type_failed = 0x7f1305f1;
    public static int gnet_setting_admin_allow = 0x7f1305f2;
    public static int gnet_setting_audio = 0x7f1305f3;
    public static int gnet_setting_audio_echo_cancellation = 0x7f1305f4;
    public static int gnet_setting_audio_echo_cancellation_option0 = 0x7f1305f5;
    public static int gnet_setting_audio_echo_cancellation_option1 = 0x7f1305f6;
    public static int gnet_setting_audio_suppress_noise = 0x7f1305f7;
    public static int gnet_setting_before_meeting = 0x7f1305f8;
    public static int gnet_setting_general = 0x7f1305f9;
    public static int gnet_setting_general_language = 0x7f1305fa;
    public static int gnet_setting_general_language_chinese = 0x7f1305fb;
    public static int gnet_setting_general_personal = 0x7f1305fc;
    public static int gnet_setting_general_personal_day = 0x7f1305fd;
    public static int gnet_setting_general_personal_frequency = 0x7f1305fe;
    public static int gnet_setting_general_personal_month = 0x7f1305ff;
    public static int gnet_setting_general_personal_update = 0x7f130600;
    public static int gnet_setting_general_personal_week = 0x7f130601;
    public static int gnet_setting_general_skin = 0x7f130602;
    public static int gnet_setting_general_skin_deep = 0x7f130603;
    public static int gnet_setting_general_skin_light = 0x7f130604;
    public static int gnet_setting_hotwords_add = 0x7f130605;
    public static int gnet_setting_hotwords_add_empty = 0x7f130606;
    public static int gnet_setting_hotwords_edit = 0x7f130607;
    public static int gnet_setting_hotwords_save = 0x7f130608;
    public static int gnet_setting_invite_client = 0x7f130609;
    public static int gnet_setting_invite_client_box = 0x7f13060a;
    public static int gnet_setting_invite_client_hardware = 0x7f13060b;
    public static int gnet_setting_invite_duration = 0x7f13060c;
    /**
     * The suffixes sort by character, not by duration: 1h, 2h, 30m, 3h, because '0' sorts below
     * 'h'. The IDs 0x7f13060d to 0x7f130610 follow that order, so no duration order can be read
     * from their relative values.
     */
    public static int gnet_setting_invite_duration_1h = 0x7f13060d;
    public static int gnet_setting_invite_duration_2h = 0x7f13060e;
    public static int gnet_setting_invite_duration_30m = 0x7f13060f;
    public static int gnet_setting_invite_duration_3h = 0x7f130610;
    public static int gnet_setting_invite_info = 0x7f130611;
    public static int gnet_setting_invite_info_box = 0x7f130612;
    public static int gnet_setting_invite_info_h323 = 0x7f130613;
    public static int gnet_setting_invite_info_password = 0x7f130614;
    public static int gnet_setting_invite_info_phone = 0x7f130615;
    public static int gnet_setting_invite_info_web = 0x7f130616;
    public static int gnet_setting_invite_notification = 0x7f130617;
    public static int gnet_setting_invite_schedule = 0x7f130618;
    public static int gnet_setting_invite_schedule_inner = 0x7f130619;
    public static int gnet_setting_invite_schedule_public = 0x7f13061a;
    public static int gnet_setting_language = 0x7f13061b;
    public static int gnet_setting_meeting = 0x7f13061c;
    public static int gnet_setting_meeting_ai = 0x7f13061d;
    public static int gnet_setting_meeting_ai_record = 0x7f13061e;
    public static int gnet_setting_meeting_ai_subtitles = 0x7f13061f;
    public static int gnet_setting_meeting_audio = 0x7f130620;
    public static int gnet_setting_meeting_audio_mute = 0x7f130621;
    public static int gnet_setting_meeting_audio_unmute = 0x7f130622;
    public static int gnet_setting_meeting_audio_unmute_ask = 0x7f130623;
    public static int gnet_setting_meeting_audio_unmute_hint = 0x7f130624;
    public static int gnet_setting_meeting_audio_unmute_host = 0x7f130625;
    public static int gnet_setting_meeting_audio_unmute_on_share = 0x7f130626;
    public static int gnet_setting_meeting_audio_unmute_participants = 0x7f130627;
    public static int gnet_setting_meeting_audio_unmute_refused = 0x7f130628;
    public static int gnet_setting_meeting_follow_all_muted = 0x7f130629;
    public static int gnet_setting_meeting_in = 0x7f13062a;
    public static int gnet_setting_meeting_in_all = 0x7f13062b;
    public static int gnet_setting_meeting_in_barrage_position = 0x7f13062c;
    public static int gnet_setting_meeting_in_barrage_position_left_bottom = 0x7f13062d;
    public static int gnet_setting_meeting_in_barrage_position_top = 0x7f13062e;
    public static int gnet_setting_meeting_in_chat = 0x7f13062f;
    public static int gnet_setting_meeting_in_chat_all = 0x7f130630;
    public static int gnet_setting_meeting_in_chat_host = 0x7f130631;
    public static int gnet_setting_meeting_in_co_host = 0x7f130632;
    public static int gnet_setting_meeting_in_host_limit = 0x7f130633;
    public static int gnet_setting_meeting_in_kickout = 0x7f130634;
    public static int gnet_setting_meeting_in_kickout_join_allow = 0x7f130635;
    public static int gnet_setting_meeting_in_kickout_join_allow_not = 0x7f130636;
    public static int gnet_setting_meeting_in_partlist = 0x7f130637;
    public static int gnet_setting_meeting_in_partlist_limit = 0x7f130638;
    public static int gnet_setting_meeting_in_rename = 0x7f130639;
    public static int gnet_setting_meeting_in_sound = 0x7f13063a;
    public static int gnet_setting_meeting_in_sound_hint = 0x7f13063b;
    public static int gnet_setting_meeting_interaction = 0x7f13063c;
    public static int gnet_setting_meeting_interaction_red_pactet = 0x7f13063d;
    public static int gnet_setting_meeting_join = 0x7f13063e;
    public static int gnet_setting_meeting_join_call_hardware = 0x7f13063f;
    public static int gnet_setting_meeting_join_call_hardware_rule = 0x7f130640;
    public static int gnet_setting_meeting_join_call_hardware_rule_1 = 0x7f130641;
    public static int gnet_setting_meeting_join_call_hardware_rule_2 = 0x7f130642;
    public static int gnet_setting_meeting_join_call_hardware_times = 0x7f130643;
    public static int gnet_setting_meeting_join_call_hardware_times_1 = 0x7f130644;
    public static int gnet_setting_meeting_join_call_hardware_times_3 = 0x7f130645;
    public static int gnet_setting_meeting_join_call_hardware_times_5 = 0x7f130646;
    public static int gnet_setting_meeting_join_login = 0x7f130647;
    public static int gnet_setting_meeting_join_time = 0x7f130648;
    public static int gnet_setting_meeting_join_time_free = 0x7f130649;
    public static int gnet_setting_meeting_join_time_limit = 0x7f13064a;
    public static int gnet_setting_meeting_join_time_limit_30 = 0x7f13064b;
    public static int gnet_setting_meeting_not_follow_all_muted = 0x7f13064c;
    public static int gnet_setting_meeting_participants_follow_all_muted = 0x7f13064d;
    public static int gnet_setting_meeting_record = 0x7f13064e;
    public static int gnet_setting_meeting_record_aisummary_setting = 0x7f13064f;
    public static int gnet_setting_meeting_record_aisummary_setting_no = 0x7f130650;
    public static int gnet_setting_meeting_record_aisummary_setting_yes = 0x7f130651;
    public static int gnet_setting_meeting_record_hotwords_setting = 0x7f130652;
    public static int gnet_setting_meeting_record_hotwords_setting_hint = 0x7f130653;
    public static int gnet_setting_meeting_record_mode = 0x7f130654;
    public static int gnet_setting_meeting_record_mode_auto = 0x7f130655;
    public static int gnet_setting_meeting_record_mode_manual = 0x7f130656;
    public static int gnet_setting_meeting_share = 0x7f130657;
    public static int gnet_setting_meeting_share_desktop_and_video = 0x7f130658;
    public static int gnet_setting_meeting_share_note = 0x7f130659;
    public static int gnet_setting_meeting_share_note_all = 0x7f13065a;
    public static int gnet_setting_meeting_share_note_host = 0x7f13065b;
    public static int gnet_setting_meeting_share_power = 0x7f13065c;
    public static int gnet_setting_meeting_share_power_all = 0x7f13065d;
    public static int gnet_setting_meeting_share_power_speaker = 0x7f13065e;
    public static int gnet_setting_meeting_share_watermark = 0x7f13065f;
    public static int gnet_setting_meeting_share_watermark_none = 0x7f130660;
    public static int gnet_setting_meeting_share_watermark_use = 0x7f130661;
    public static int gnet_setting_meeting_video = 0x7f130662;
    public static int gnet_setting_meeting_video_beauty = 0x7f130663;
    public static int gnet_setting_meeting_video_mirror = 0x7f130664;
    public static int gnet_setting_meeting_video_mode = 0x7f130665;
    public static int gnet_setting_meeting_video_mode_free = 0x7f130666;
    public static int gnet_setting_meeting_video_mode_required = 0x7f130667;
    public static int gnet_setting_meeting_video_mode_unuseable = 0x7f130668;
    public static int gnet_setting_meeting_video_permission = 0x7f130669;
    public static int gnet_setting_meeting_video_permission_host = 0x7f13066a;
    public static int gnet_setting_meeting_video_permission_participants = 0x7f13066b;
    public static int gnet_setting_notification_call_client = 0x7f13066c;
    public static int gnet_setting_notification_chat = 0x7f13066d;
    public static int gnet_setting_notification_chat_all = 0x7f13066e;
    public static int gnet_setting_notification_chat_at = 0x7f13066f;
    public static int gnet_setting_notification_chat_detail = 0x7f130670;
    public static int gnet_setting_notification_chat_none = 0x7f130671;
    public static int gnet_setting_notification_email_hint = 0x7f130672;
    public static int gnet_setting_notification_email_language = 0x7f130673;
    public static int gnet_setting_notification_meeting = 0x7f130674;
    public static int gnet_setting_notification_remind = 0x7f130675;
    public static int gnet_setting_notification_remind_before = 0x7f130676;
    public static int gnet_setting_notification_remind_none = 0x7f130677;
    public static int gnet_setting_notification_remind_now = 0x7f130678;
    public static int gnet_setting_notification_schedule_push = 0x7f130679;
    public static int gnet_setting_open_video_preview = 0x7f13067a;
    public static int gnet_setting_phone = 0x7f13067b;
    public static int gnet_setting_phone_area = 0x7f13067c;
    public static int gnet_setting_phone_call_forward = 0x7f13067d;
    public static int gnet_setting_phone_call_forward_hint = 0x7f13067e;
    public static int gnet_setting_phone_direct_number = 0x7f13067f;
    public static int gnet_setting_phone_dnd = 0x7f130680;
    public static int gnet_setting_phone_dnd_hint = 0x7f130681;
    public static int gnet_setting_phone_forward_num = 0x7f130682;
    public static int gnet_setting_phone_number = 0x7f130683;
    public static int gnet_setting_phone_rec = 0x7f130684;
    public static int gnet_setting_phone_rec_rt = 0x7f130685;
    /**
     * The same character ordering applies here: 120 comes before 30, 60 and 90 because '1' sorts
     * below '3'. That gives 0x7f130686 for 120 and 0x7f130687 for 30.
     */
    public static int gnet_setting_phone_rec_rt_120 = 0x7f130686;
    public static int gnet_setting_phone_rec_rt_30 = 0x7f130687;
    public static int gnet_setting_phone_rec_rt_60 = 0x7f130688;
    public static int gnet_setting_phone_rec_rt_90 = 0x7f130689;
    public static int gnet_setting_phone_rec_rt_forever = 0x7f13068a;
    public static int gnet_setting_phone_show = 0x7f13068b;
    public static int gnet_setting_phone_show_direct = 0x7f13068c;
    public static int gnet_setting_phone_show_operator = 0x7f13068d;
    public static int gnet_setting_tip_language = 0x7f13068e;
    public static int gnet_setting_tip_language_restart = 0x7f13068f;
    public static int gnet_setting_title = 0x7f130690;
    public static int gnet_setting_video = 0x7f130691;
    public static int gnet_setting_video_avatar = 0x7f130692;
    public static int gnet_setting_video_definition = 0x7f130693;
    public static int gnet_setting_video_definition_hd = 0x7f130694;
    public static int gnet_setting_video_definition_hint = 0x7f130695;
    public static int gnet_setting_video_definition_sd = 0x7f130696;
    public static int gnet_setting_video_definition_uhd = 0x7f130697;
    public static int gnet_setting_video_scale = 0x7f130698;
    public static int gnet_setting_video_scale_full = 0x7f130699;
    public static int gnet_setting_video_scale_original = 0x7f13069a;
    /**
     * gnet_settings follows every gnet_setting_ name, since underscore sorts below 's'. It takes
     * 0x7f13069b, one past gnet_setting_video_scale_original.
     */
    public static int gnet_settings = 0x7f13069b;
    public static int gnet_share = 0x7f13069c;
    public static int gnet_share_current_has = 0x7f13069d;
    public static int gnet_share_disable_for_meetinghub = 0x7f13069e;
    public static int gnet_share_replace = 0x7f13069f;
    public static int gnet_share_replaced = 0x7f1306a0;
    public static int gnet_share_screen_disable_change_audio = 0x7f1306a1;
    public static int gnet_share_screen_disable_tooltip = 0x7f1306a2;
    public static int gnet_share_video_allow = 0x7f1306a3;
    public static int gnet_share_video_disable = 0x7f1306a4;
    public static int gnet_share_video_disable_for_too_many_videos = 0x7f1306a5;
    public static int gnet_share_video_forbidden = 0x7f1306a6;
    public static int gnet_show_video_disable_for_too_many_videos = 0x7f1306a7;
    public static int gnet_sign = 0x7f1306a8;
    public static int gnet_slide_up = 0x7f1306a9;
    public static int gnet_smart_summary_running = 0x7f1306aa;
    public static int gnet_space_account_disable_join = 0x7f1306ab;
    public static int gnet_space_account_disable_join_dial = 0x7f1306ac;
    public static int gnet_speaking_status_allmute_can_not_unmute_by_self = 0x7f1306ad;
    public static int gnet_speaking_status_allmute_can_unmute_by_self = 0x7f1306ae;
    public static int gnet_speaking_status_self_mute = 0x7f1306af;
    public static int gnet_speaking_status_self_unmute_speaking = 0x7f1306b0;
    public static int gnet_start_detection = 0x7f1306b1;
    public static int gnet_start_document_fail_for_live = 0x7f1306b2;
    public static int gnet_start_document_fail_for_record = 0x7f1306b3;
    public static int gnet_start_live = 0x7f1306b4;
    public static int gnet_start_live_fail_for_docment = 0x7f1306b5;
    public static int gnet_start_live_self_cloud_live_orientation_tip = 0x7f1306b6;
    public static int gnet_start_record_fail_for_docment = 0x7f1306b7;
    public static int gnet_start_time = 0x7f1306b8;
    public static int gnet_stop_interaction_tip = 0x7f1306b9;
    public static int gnet_stop_interaction_tip1 = 0x7f1306ba;
    public static int gnet_string_help_text = 0x7f1306bb;
    public static int gnet_stt_record_audio = 0x7f1306bc;
    public static int gnet_stt_record_audio_and_video = 0x7f1306bd;
    public static int gnet_stt_record_start = 0x7f1306be;
    public static int gnet_stt_record_stt_subtitle = 0x7f1306bf;
    public static int gnet_stt_record_stt_title = 0x7f1306c0;
    public static int gnet_stt_server_error = 0x7f1306c1;
    public static int gnet_submit = 0x7f1306c2;
    public static int gnet_subtitle_allow_change_title = 0x7f1306c3;
    public static int gnet_subtitle_close = 0x7f1306c4;
    public static int gnet_subtitle_dialog_detail = 0x7f1306c5;
    public static int gnet_subtitle_dialog_title = 0x7f1306c6;
    public static int gnet_subtitle_history = 0x7f1306c7;
    public static int gnet_subtitle_language_cn = 0x7f1306c8;
    public static int gnet_subtitle_language_en = 0x7f1306c9;
    public static int gnet_subtitle_language_jp = 0x7f1306ca;
    public static int gnet_subtitle_language_meeting_confirm = 0x7f1306cb;
    public static int gnet_subtitle_language_meeting_item = 0x7f1306cc;
    public static int gnet_subtitle_language_meeting_lang_1 = 0x7f1306cd;
    public static int gnet_subtitle_language_meeting_lang_2 = 0x7f1306ce;
    public static int gnet_subtitle_language_meeting_title = 0x7f1306cf;
    public static int gnet_subtitle_language_meeting_user_guide = 0x7f1306d0;
    public static int gnet_subtitle_language_no = 0x7f1306d1;
    public static int gnet_subtitle_language_no_select = 0x7f1306d2;
    public static int gnet_subtitle_language_self = 0x7f1306d3;
    public static int gnet_subtitle_language_self_detail = 0x7f1306d4;
    public static int gnet_subtitle_language_self_detail_plus = 0x7f1306d5;
    public static int gnet_subtitle_language_target = 0x7f1306d6;
    public static int gnet_subtitle_open = 0x7f1306d7;
    public static int gnet_subtitle_setting = 0x7f1306d8;
    public static int gnet_subtitle_tip = 0x7f1306d9;
    public static int gnet_subtitle_video_annotation = 0x7f1306da;
    public static int gnet_sure = 0x7f1306db;
    public static int gnet_switch_camera_fail_tip = 0x7f1306dc;
    public static int gnet_switch_host = 0x7f1306dd;
    public static int gnet_switch_usb_camera_fail_tip = 0x7f1306de;
    public static int gnet_sync_bring_front_error = 0x7f1306df;
    public static int gnet_sync_cancel_front_error = 0x7f1306e0;
    public static int gnet_sync_close = 0x7f1306e1;
    public static int gnet_sync_contact_delete_failed = 0x7f1306e2;
    public static int gnet_sync_contact_delete_success = 0x7f1306e3;
    public static int gnet_sync_contact_on_meeting = 0x7f1306e4;
    public static int gnet_sync_contact_to_local_msg = 0x7f1306e5;
    public static int gnet_sync_contact_to_server_msg = 0x7f1306e6;
    public static int gnet_sync_contact_upload_ask_msg = 0x7f1306e7;
    public static int gnet_sync_contact_upload_ask_pos = 0x7f1306e8;
    public static int gnet_sync_content_displaying = 0x7f1306e9;
    /**
     * This is the last field of the run. 0x7f1306ea - 0x7f13059a = 0x150 = 336, and with 337
     * fields from gnet_prize_award_tip_title through this one, the listed values have no gaps or
     * repeats.
     */
    public static int gnet_sync_failed = 0x7f1306ea;
}
