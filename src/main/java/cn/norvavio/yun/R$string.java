/*
 * Holds a flat table of public static int fields that give 706 string names, from
 * gnet_prize_award_tip_title to meetingbase_go_to_setting, one integer identifier each. The values
 * run upward one step per line, from 0x7f13059a to 0x7f13085b, while the names run in alphabetical
 * order, so a name's value is the first value plus its position in the list. The class has no
 * methods and no instance state. Callers read the fields statically, and the values are assigned
 * when the class is first initialized, so no call order is needed. The fields are not final, so
 * every reader sees the same mutable class-wide values.
 */
package cn.norvavio.yun;

// Static integer constants for the gnet_prize through meetingbase_go_to_setting string
// resource identifiers of the R$string class.
public final class R$string {
    /**
     * Starts the run at 0x7f13059a, which is 2131953050 in decimal. Each later field is this value
     * plus its distance down the list, so entry k (counting from zero here) is 0x7f13059a + k.
     * Because these fields are static but not final, they are not compile-time constants.
     * Referencing code loads them at run time rather than copying the literal, and they cannot be
     * used as switch case labels, which need constant expressions.
     */
    public static int gnet_prize_award_tip_title = 0x7f13059a;
    public static int gnet_prize_click = 0x7f13059b;
    public static int gnet_prize_confirm = 0x7f13059c;
    public static int gnet_prize_count = 0x7f13059d;
    public static int gnet_prize_crown_tip = 0x7f13059e;
    /**
     * Takes the next value after gnet_prize_crown_tip (0x7f13059e + 1 = 0x7f13059f), so the suffix
     * 2 only orders the name and adds no gap. Inserting a name between neighbours here would mean
     * shifting every later value by one to keep the run contiguous.
     */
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
     * Comes after all the gnet_prize_ names because the underscore (0x5F) sorts below lowercase
     * letters such as 'i' (0x69). Its value, 0x7f1305c1, is 39 steps (0x27) past the first field,
     * which matches its 39 predecessors in the list.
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
    public static int gnet_seeting_meeting_record_aisummary_show = 0x7f1305e9;
    public static int gnet_seeting_meeting_record_show = 0x7f1305ea;
    public static int gnet_select_camera = 0x7f1305eb;
    public static int gnet_send_barrage = 0x7f1305ec;
    public static int gnet_send_barrage_chat = 0x7f1305ed;
    /**
     * Three gnet_server_crash_msg entries sit on consecutive values 0x7f1305ee, 0x7f1305ef and
     * 0x7f1305f0. The suffixes _0, _1_1 and _1_2 only affect sort order and have no numeric link
     * to the identifiers, which are simply 84, 85 and 86 steps past the first field.
     */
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
    /**
     * The gnet_setting_ block begins here at offset 94 (0x7f1305f8) and runs to
     * gnet_setting_video_scale_original at 0x7f13069a, 163 consecutive fields. It ends just before
     * gnet_settings, because the underscore sorts below 's' after "gnet_setting".
     */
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
     * The duration names carry 1h, 2h, 30m and 3h as plain text, so they sort as strings: "1h" <
     * "2h" < "30m" < "3h", because '0' sorts below 'h'. Their values (0x7f13060d through
     * 0x7f130610) follow that string order, not the length of time they name.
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
    /**
     * The largest group of settings names starts at gnet_setting_meeting, offset 130 (0x82) from
     * the first field, giving 0x7f13059a + 0x82 = 0x7f13061c. Like every field here, it holds only
     * an integer, and any text belongs to whatever resource table these identifiers index.
     */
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
    /**
     * The _times_1, _times_3 and _times_5 entries hold the consecutive values 0x7f130644 to
     * 0x7f130646. The number in each name has no arithmetic relation to its identifier, so code
     * must not derive one from the other.
     */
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
     * As text, the _rt_ suffixes sort 120, 30, 60, 90, forever, so the entry for 120 gets the
     * lowest value, 0x7f130686, and the entry for 30 follows at 0x7f130687. Any caller that wants
     * these in numeric order has to order them itself rather than rely on their identifiers.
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
    /**
     * gnet_setting_title is 246 steps (0xf6) from the first field: 0x7f13059a + 0xf6 = 0x7f130690.
     * Offsets like this are how a value can be checked against its place in the list.
     */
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
     * gnet_settings, at offset 257 (0x101), is the first entry whose low 16 bits reach 0x069b.
     * Every field in the class shares the high half 0x7f13 and differs only in the low half, which
     * stays well below 0xFFFF across the whole run, so no carry into the high half occurs.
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
    /**
     * gnet_string_help_text sits at offset 289, value 0x7f1306bb, between the gnet_stop_ and
     * gnet_stt_ entries. It is placed by alphabetical order alone, as "str" sorts between "sto"
     * and "stt".
     */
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
    /**
     * gnet_sure sits at offset 321 (0x141), so its value is 0x7f1306db. It lies between the
     * gnet_subtitle_ names and gnet_switch_camera_fail_tip because "su" + 'r' sorts after "sub"
     * and before "sw".
     */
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
    public static int gnet_sync_failed = 0x7f1306ea;
    public static int gnet_sync_local_address_book = 0x7f1306eb;
    public static int gnet_sync_local_address_book_ing = 0x7f1306ec;
    public static int gnet_sync_local_address_book_server = 0x7f1306ed;
    public static int gnet_sync_local_address_book_toast = 0x7f1306ee;
    public static int gnet_sync_mode_change_tip = 0x7f1306ef;
    public static int gnet_sync_open = 0x7f1306f0;
    public static int gnet_sync_preview_tip = 0x7f1306f1;
    public static int gnet_sync_start = 0x7f1306f2;
    public static int gnet_sync_start_preview = 0x7f1306f3;
    public static int gnet_sync_start_speaker = 0x7f1306f4;
    public static int gnet_sync_startview = 0x7f1306f5;
    public static int gnet_sync_stop = 0x7f1306f6;
    public static int gnet_sync_stopshare_ask = 0x7f1306f7;
    public static int gnet_sync_stopshare_ask_neg = 0x7f1306f8;
    public static int gnet_sync_stopshare_ask_pos = 0x7f1306f9;
    public static int gnet_sync_stopview = 0x7f1306fa;
    public static int gnet_sync_success = 0x7f1306fb;
    public static int gnet_sync_tip = 0x7f1306fc;
    /**
     * The gnet_system_alert_ entries start at 0x7f1306fd. Reading a field before the class is
     * initialized cannot happen in Java, since the first static access triggers initialization and
     * runs these assignments before the value is returned.
     */
    public static int gnet_system_alert_fraud = 0x7f1306fd;
    public static int gnet_system_alert_permission = 0x7f1306fe;
    public static int gnet_system_alert_permission_close = 0x7f1306ff;
    public static int gnet_system_alert_permission_open = 0x7f130700;
    public static int gnet_tag_pick = 0x7f130701;
    public static int gnet_tag_pick_toast = 0x7f130702;
    public static int gnet_tag_title_pick = 0x7f130703;
    public static int gnet_take_back_host = 0x7f130704;
    /**
     * The gnet_team_ group runs from 0x7f130705 (offset 363) to gnet_team_unknown_msg at
     * 0x7f130723 (offset 393), 31 consecutive values.
     */
    public static int gnet_team_broadcast_formatter = 0x7f130705;
    public static int gnet_team_broadcast_send_to_all = 0x7f130706;
    public static int gnet_team_dialog_join_cancel = 0x7f130707;
    public static int gnet_team_dialog_join_confirm = 0x7f130708;
    public static int gnet_team_dialog_join_title = 0x7f130709;
    public static int gnet_team_dialog_leave_cancel = 0x7f13070a;
    public static int gnet_team_dialog_leave_content = 0x7f13070b;
    public static int gnet_team_dialog_leave_title = 0x7f13070c;
    public static int gnet_team_dialog_msg_title = 0x7f13070d;
    public static int gnet_team_dialog_return_main = 0x7f13070e;
    public static int gnet_team_dialog_select_cancel = 0x7f13070f;
    public static int gnet_team_dialog_select_confirm = 0x7f130710;
    public static int gnet_team_dialog_select_title = 0x7f130711;
    public static int gnet_team_invite = 0x7f130712;
    public static int gnet_team_invite_again = 0x7f130713;
    public static int gnet_team_invite_later = 0x7f130714;
    public static int gnet_team_join = 0x7f130715;
    public static int gnet_team_join_confirm = 0x7f130716;
    public static int gnet_team_join_tip = 0x7f130717;
    public static int gnet_team_loading_join = 0x7f130718;
    public static int gnet_team_loading_join_failed = 0x7f130719;
    public static int gnet_team_loading_join_success = 0x7f13071a;
    public static int gnet_team_loading_leave = 0x7f13071b;
    public static int gnet_team_loading_leave_success = 0x7f13071c;
    /**
     * The two date entries, _m_d and _y_m_d, sit next to each other at 0x7f13071d and 0x7f13071e
     * because 'm' sorts below 'y'. Their identifiers say nothing about any date format the named
     * strings may hold.
     */
    public static int gnet_team_msg_date_m_d = 0x7f13071d;
    public static int gnet_team_msg_date_y_m_d = 0x7f13071e;
    public static int gnet_team_msg_from = 0x7f13071f;
    public static int gnet_team_msg_send_to_all = 0x7f130720;
    public static int gnet_team_msg_yesterday = 0x7f130721;
    public static int gnet_team_no_msg = 0x7f130722;
    public static int gnet_team_unknown_msg = 0x7f130723;
    public static int gnet_tip_paste = 0x7f130724;
    public static int gnet_title_activity_meeting = 0x7f130725;
    public static int gnet_title_advanced_setting = 0x7f130726;
    public static int gnet_title_bar_close = 0x7f130727;
    public static int gnet_title_list_display = 0x7f130728;
    public static int gnet_toast_tip_no_user = 0x7f130729;
    public static int gnet_too_many_videos_tip = 0x7f13072a;
    /**
     * The gnet_tool_ entries start at offset 401 (0x191), value 0x7f13072b, and end with
     * gnet_tool_video_beauty at 0x7f130749, 31 fields. gnet_toolbar_ follows at 0x7f13074a because
     * "tool_" sorts before "toolb".
     */
    public static int gnet_tool_audio_connect_tip = 0x7f13072b;
    public static int gnet_tool_audio_encrtTp_tip = 0x7f13072c;
    public static int gnet_tool_break_voice = 0x7f13072d;
    public static int gnet_tool_close_barrage = 0x7f13072e;
    public static int gnet_tool_close_speaker = 0x7f13072f;
    public static int gnet_tool_feedback = 0x7f130730;
    public static int gnet_tool_host = 0x7f130731;
    public static int gnet_tool_interaction = 0x7f130732;
    public static int gnet_tool_meeting_info = 0x7f130733;
    public static int gnet_tool_meeting_setting = 0x7f130734;
    public static int gnet_tool_more_btn_live_channel = 0x7f130735;
    public static int gnet_tool_not_switch_record_content = 0x7f130736;
    public static int gnet_tool_not_switch_record_title = 0x7f130737;
    public static int gnet_tool_open_barrage = 0x7f130738;
    public static int gnet_tool_open_speaker = 0x7f130739;
    public static int gnet_tool_prize = 0x7f13073a;
    public static int gnet_tool_record_start = 0x7f13073b;
    public static int gnet_tool_record_stop = 0x7f13073c;
    public static int gnet_tool_red_packet = 0x7f13073d;
    public static int gnet_tool_smart_summary_start = 0x7f13073e;
    public static int gnet_tool_smart_summary_start_toast = 0x7f13073f;
    public static int gnet_tool_smart_summary_stop = 0x7f130740;
    public static int gnet_tool_switch_pstn = 0x7f130741;
    public static int gnet_tool_switch_record_content = 0x7f130742;
    public static int gnet_tool_switch_record_title = 0x7f130743;
    public static int gnet_tool_switch_smart_summary_content = 0x7f130744;
    public static int gnet_tool_switch_smart_summary_title = 0x7f130745;
    public static int gnet_tool_switch_to_average = 0x7f130746;
    public static int gnet_tool_switch_to_overall = 0x7f130747;
    public static int gnet_tool_switch_voip = 0x7f130748;
    public static int gnet_tool_video_beauty = 0x7f130749;
    /**
     * The gnet_toolbar_ group covers 13 consecutive values, from 0x7f13074a to 0x7f130756. The
     * voice entries run mute, muted, open, unmute in string order, not by meaning.
     */
    public static int gnet_toolbar_beta = 0x7f13074a;
    public static int gnet_toolbar_free = 0x7f13074b;
    public static int gnet_toolbar_txt_beauty = 0x7f13074c;
    public static int gnet_toolbar_txt_more = 0x7f13074d;
    public static int gnet_toolbar_txt_share_close = 0x7f13074e;
    public static int gnet_toolbar_txt_share_open = 0x7f13074f;
    public static int gnet_toolbar_txt_video_close = 0x7f130750;
    public static int gnet_toolbar_txt_video_open = 0x7f130751;
    public static int gnet_toolbar_txt_voice_mute = 0x7f130752;
    public static int gnet_toolbar_txt_voice_muted = 0x7f130753;
    public static int gnet_toolbar_txt_voice_open = 0x7f130754;
    public static int gnet_toolbar_txt_voice_unmute = 0x7f130755;
    public static int gnet_toolbar_txt_waiting_room = 0x7f130756;
    public static int gnet_trail_user_alert_cancel = 0x7f130757;
    public static int gnet_trail_user_alert_msg = 0x7f130758;
    public static int gnet_trail_user_alert_ok = 0x7f130759;
    public static int gnet_transfer_speaker_disabled_for_meetinghub = 0x7f13075a;
    public static int gnet_un_chat_hardware_video = 0x7f13075b;
    public static int gnet_unable_stop_interaction = 0x7f13075c;
    public static int gnet_unable_stop_prize = 0x7f13075d;
    public static int gnet_unable_to_share = 0x7f13075e;
    public static int gnet_unidirectional_network = 0x7f13075f;
    public static int gnet_unlock_meeting_hint = 0x7f130760;
    public static int gnet_unlocked = 0x7f130761;
    public static int gnet_unmute_by_admin = 0x7f130762;
    public static int gnet_unmute_by_host = 0x7f130763;
    /**
     * gnet_upgrade_space_apply sits at offset 458 (0x1ca), value 0x7f130764. A value can be traced
     * back to its list position by subtracting 0x7f13059a, here 0x7f130764 - 0x7f13059a = 0x1ca.
     */
    public static int gnet_upgrade_space_apply = 0x7f130764;
    public static int gnet_use_coupon_failed = 0x7f130765;
    public static int gnet_use_coupon_success = 0x7f130766;
    public static int gnet_user_bad_wifi = 0x7f130767;
    public static int gnet_user_become_host = 0x7f130768;
    public static int gnet_user_become_host_failed = 0x7f130769;
    public static int gnet_user_call_history_title = 0x7f13076a;
    public static int gnet_user_group_by_department = 0x7f13076b;
    public static int gnet_user_group_by_initials = 0x7f13076c;
    public static int gnet_user_group_by_role = 0x7f13076d;
    public static int gnet_user_group_by_tag = 0x7f13076e;
    public static int gnet_user_group_by_whitelist = 0x7f13076f;
    public static int gnet_user_group_by_whitelist_company = 0x7f130770;
    public static int gnet_user_group_no = 0x7f130771;
    public static int gnet_user_group_sync = 0x7f130772;
    public static int gnet_user_info_company = 0x7f130773;
    public static int gnet_user_info_default = 0x7f130774;
    public static int gnet_user_info_department = 0x7f130775;
    public static int gnet_user_info_email = 0x7f130776;
    public static int gnet_user_info_loading = 0x7f130777;
    public static int gnet_user_info_mobile = 0x7f130778;
    public static int gnet_user_info_position = 0x7f130779;
    /**
     * The gnet_user_ names start at 0x7f130768 with gnet_user_become_host and run to
     * gnet_user_unmute_all at 0x7f1307aa, 67 consecutive identifiers.
     */
    public static int gnet_user_invite = 0x7f13077a;
    public static int gnet_user_invitee_empty = 0x7f13077b;
    public static int gnet_user_list_empty = 0x7f13077c;
    public static int gnet_user_list_host = 0x7f13077d;
    public static int gnet_user_list_host_speaker = 0x7f13077e;
    public static int gnet_user_list_item_im = 0x7f13077f;
    public static int gnet_user_list_joint_host = 0x7f130780;
    public static int gnet_user_list_joint_host_perfix = 0x7f130781;
    public static int gnet_user_list_liver_divider_title = 0x7f130782;
    public static int gnet_user_list_speaker = 0x7f130783;
    public static int gnet_user_list_team_title = 0x7f130784;
    public static int gnet_user_list_title = 0x7f130785;
    public static int gnet_user_list_title_only = 0x7f130786;
    public static int gnet_user_list_title_role = 0x7f130787;
    public static int gnet_user_meeting_lock = 0x7f130788;
    public static int gnet_user_meeting_unlock = 0x7f130789;
    public static int gnet_user_mobile_none = 0x7f13078a;
    public static int gnet_user_mute_all = 0x7f13078b;
    public static int gnet_user_name_or_pswd_empty = 0x7f13078c;
    public static int gnet_user_nogroup_title = 0x7f13078d;
    public static int gnet_user_open_camera_later = 0x7f13078e;
    public static int gnet_user_rename_disable = 0x7f13078f;
    public static int gnet_user_rename_empty = 0x7f130790;
    public static int gnet_user_role = 0x7f130791;
    public static int gnet_user_role_guest = 0x7f130792;
    public static int gnet_user_search_hint = 0x7f130793;
    public static int gnet_user_sort_name = 0x7f130794;
    public static int gnet_user_sort_time = 0x7f130795;
    public static int gnet_user_survey_agree = 0x7f130796;
    /**
     * The survey item entries (big_conf_item_1 to _3, then item_1 to _3) get 0x7f130797 to
     * 0x7f130799 and 0x7f13079f to 0x7f1307a1. The five comment, commit and content entries
     * between them come from sorting alone.
     */
    public static int gnet_user_survey_big_conf_item_1 = 0x7f130797;
    public static int gnet_user_survey_big_conf_item_2 = 0x7f130798;
    public static int gnet_user_survey_big_conf_item_3 = 0x7f130799;
    public static int gnet_user_survey_comment_hint = 0x7f13079a;
    public static int gnet_user_survey_commit = 0x7f13079b;
    public static int gnet_user_survey_commit_success = 0x7f13079c;
    public static int gnet_user_survey_content_title = 0x7f13079d;
    public static int gnet_user_survey_disagree = 0x7f13079e;
    public static int gnet_user_survey_item_1 = 0x7f13079f;
    public static int gnet_user_survey_item_2 = 0x7f1307a0;
    public static int gnet_user_survey_item_3 = 0x7f1307a1;
    public static int gnet_user_survey_sorry_commit_tip = 0x7f1307a2;
    public static int gnet_user_survey_sorry_need = 0x7f1307a3;
    public static int gnet_user_survey_sorry_no_need = 0x7f1307a4;
    public static int gnet_user_survey_sorry_text = 0x7f1307a5;
    public static int gnet_user_survey_sorry_title = 0x7f1307a6;
    public static int gnet_user_survey_title = 0x7f1307a7;
    public static int gnet_user_unjoin = 0x7f1307a8;
    public static int gnet_user_unjoin_title = 0x7f1307a9;
    public static int gnet_user_unmute_all = 0x7f1307aa;
    /**
     * gnet_video_channel_auth_error is at offset 529 (0x211): 0x7f13059a + 0x211 = 0x7f1307ab. Its
     * _later and _reconnect variants follow on the next two values.
     */
    public static int gnet_video_channel_auth_error = 0x7f1307ab;
    public static int gnet_video_channel_auth_error_later = 0x7f1307ac;
    public static int gnet_video_channel_auth_error_reconnect = 0x7f1307ad;
    public static int gnet_video_control_close_disabled = 0x7f1307ae;
    public static int gnet_video_control_closed_by_host = 0x7f1307af;
    public static int gnet_video_control_disabled = 0x7f1307b0;
    public static int gnet_video_control_open_by_host = 0x7f1307b1;
    public static int gnet_video_control_open_disabled = 0x7f1307b2;
    public static int gnet_video_control_open_fail = 0x7f1307b3;
    public static int gnet_video_control_open_got_it = 0x7f1307b4;
    public static int gnet_video_control_open_msg = 0x7f1307b5;
    public static int gnet_video_control_open_see_myself = 0x7f1307b6;
    public static int gnet_video_control_sync_see_myself = 0x7f1307b7;
    public static int gnet_video_roll_call_msg = 0x7f1307b8;
    public static int gnet_video_room_owed = 0x7f1307b9;
    public static int gnet_video_sign_end_tip = 0x7f1307ba;
    public static int gnet_video_sign_tip_msg1 = 0x7f1307bb;
    public static int gnet_video_sign_tip_msg2 = 0x7f1307bc;
    public static int gnet_viewer = 0x7f1307bd;
    public static int gnet_voice_call_connecting = 0x7f1307be;
    public static int gnet_voice_call_hangup = 0x7f1307bf;
    public static int gnet_voice_call_leave_confirm = 0x7f1307c0;
    public static int gnet_voice_call_mute = 0x7f1307c1;
    public static int gnet_voice_call_receiver = 0x7f1307c2;
    public static int gnet_voice_call_speaker = 0x7f1307c3;
    public static int gnet_voice_call_unmute = 0x7f1307c4;
    public static int gnet_voip_in_use = 0x7f1307c5;
    public static int gnet_voip_used = 0x7f1307c6;
    public static int gnet_vote_success = 0x7f1307c7;
    /**
     * gnet_wait_share_publish sorts before gnet_waiting_all_join because "wait_" beats "waiti" at
     * the fifth letter, as the underscore sorts below 'i'. Its value is 0x7f1307c8, one below the
     * waiting entries.
     */
    public static int gnet_wait_share_publish = 0x7f1307c8;
    public static int gnet_waiting_all_join = 0x7f1307c9;
    public static int gnet_waiting_all_out = 0x7f1307ca;
    public static int gnet_waiting_close = 0x7f1307cb;
    public static int gnet_waiting_join = 0x7f1307cc;
    public static int gnet_waiting_join_loading = 0x7f1307cd;
    public static int gnet_waiting_leave = 0x7f1307ce;
    public static int gnet_waiting_out = 0x7f1307cf;
    public static int gnet_waiting_room_default_info = 0x7f1307d0;
    public static int gnet_waiting_room_default_info_no_translate = 0x7f1307d1;
    public static int gnet_waiting_title = 0x7f1307d2;
    public static int gnet_white_list_check_contact_host = 0x7f1307d3;
    public static int gnet_white_list_check_need_verify = 0x7f1307d4;
    public static int gnet_white_list_check_verify = 0x7f1307d5;
    public static int gnet_white_list_fail_tip = 0x7f1307d6;
    public static int gnet_wifi_check = 0x7f1307d7;
    public static int gnet_wifi_check_recheck = 0x7f1307d8;
    public static int gnet_wifi_check_title = 0x7f1307d9;
    public static int gnet_wx_not_intalled_tip = 0x7f1307da;
    public static int gnet_zoom_for_all_cancel_toast = 0x7f1307db;
    public static int gnet_zoom_for_all_share_toast_other = 0x7f1307dc;
    public static int gnet_zoom_for_all_share_toast_self = 0x7f1307dd;
    public static int gnet_zoom_for_all_switch_confirm = 0x7f1307de;
    public static int gnet_zoom_for_all_toast_other = 0x7f1307df;
    public static int gnet_zoom_for_all_toast_self = 0x7f1307e0;
    /**
     * After gnet_ the identifiers keep counting without a gap: this first non-gnet name is
     * 0x7f1307e1, offset 583, so the class forms one contiguous run across all its prefixes.
     */
    public static int go_to_chat_packet_detail = 0x7f1307e1;
    public static int go_to_login = 0x7f1307e2;
    public static int go_to_wechat_red_packet = 0x7f1307e3;
    public static int grab_packet = 0x7f1307e4;
    public static int guest_packet_tip = 0x7f1307e5;
    public static int hide_bottom_view_on_scroll_behavior = 0x7f1307e6;
    public static int icon_content_description = 0x7f1307e7;
    public static int im_chat_message_search_calendar_time_label = 0x7f1307e8;
    public static int indicator_color_error = 0x7f1307e9;
    public static int interaction_prompt = 0x7f1307ea;
    public static int isMySelf_str = 0x7f1307eb;
    public static int it_sign_over = 0x7f1307ec;
    public static int it_title_countdown = 0x7f1307ed;
    public static int it_title_sign = 0x7f1307ee;
    public static int item_view_role_description = 0x7f1307ef;
    /**
     * jna_library_appname sits at 0x7f1307f0, between item_view_role_description and judgement,
     * placed only by alphabetical order of the whole name, like every other field.
     */
    public static int jna_library_appname = 0x7f1307f0;
    public static int judgement = 0x7f1307f1;
    public static int language_setting = 0x7f1307f2;
    /**
     * Nine library_zxingandroidembedded_ entries take 0x7f1307f3 to 0x7f1307fb. Names that differ
     * only in case-sensitive suffixes such as authorWebsite come after author because the shorter
     * name is a prefix and sorts first.
     */
    public static int library_zxingandroidembedded_author = 0x7f1307f3;
    public static int library_zxingandroidembedded_authorWebsite = 0x7f1307f4;
    public static int library_zxingandroidembedded_isOpenSource = 0x7f1307f5;
    public static int library_zxingandroidembedded_libraryDescription = 0x7f1307f6;
    public static int library_zxingandroidembedded_libraryName = 0x7f1307f7;
    public static int library_zxingandroidembedded_libraryVersion = 0x7f1307f8;
    public static int library_zxingandroidembedded_libraryWebsite = 0x7f1307f9;
    public static int library_zxingandroidembedded_licenseId = 0x7f1307fa;
    public static int library_zxingandroidembedded_repositoryLink = 0x7f1307fb;
    public static int live_upper_case = 0x7f1307fc;
    public static int load_end = 0x7f1307fd;
    public static int load_failed = 0x7f1307fe;
    /**
     * loading holds 0x7f1307ff, and the next field moves to 0x7f130800. It is an ordinary
     * increment of one in a plain int, and both values stay under the shared 0x7f13 high half.
     */
    public static int loading = 0x7f1307ff;
    /**
     * The log_ names run from 0x7f130800 (offset 614) to log_user_commit at 0x7f13081c, 29
     * consecutive values, and the login_ and logout_ names continue straight on.
     */
    public static int log_feedback_cancel_tip = 0x7f130800;
    public static int log_feedback_content_hint = 0x7f130801;
    public static int log_feedback_content_hint_beyond = 0x7f130802;
    public static int log_feedback_content_hint_report = 0x7f130803;
    public static int log_feedback_content_label = 0x7f130804;
    public static int log_feedback_hint = 0x7f130805;
    public static int log_feedback_local_log_label = 0x7f130806;
    public static int log_feedback_phone_hint = 0x7f130807;
    public static int log_feedback_phone_hint_err = 0x7f130808;
    public static int log_feedback_photo_label = 0x7f130809;
    public static int log_feedback_size_limit = 0x7f13080a;
    public static int log_feedback_submit = 0x7f13080b;
    public static int log_feedback_submit_success = 0x7f13080c;
    public static int log_feedback_submiting_with_log = 0x7f13080d;
    public static int log_feedback_title = 0x7f13080e;
    public static int log_feedback_title_report = 0x7f13080f;
    public static int log_feedback_toast = 0x7f130810;
    public static int log_feedback_with_log_fail = 0x7f130811;
    public static int log_feedback_without_log_fail = 0x7f130812;
    public static int log_feedback_zip_with_log = 0x7f130813;
    public static int log_meeting_feedback = 0x7f130814;
    public static int log_meeting_feedback_contact = 0x7f130815;
    public static int log_meeting_feedback_contact_remind = 0x7f130816;
    public static int log_personal_mobile = 0x7f130817;
    public static int log_prompt = 0x7f130818;
    public static int log_submit_success = 0x7f130819;
    public static int log_upload_pkg_txt = 0x7f13081a;
    public static int log_upload_pkg_txt_default = 0x7f13081b;
    public static int log_user_commit = 0x7f13081c;
    public static int login_by_account = 0x7f13081d;
    public static int login_by_other_account = 0x7f13081e;
    public static int login_by_phone_num = 0x7f13081f;
    public static int login_expire = 0x7f130820;
    public static int logout_all_account = 0x7f130821;
    public static int logout_select_account = 0x7f130822;
    public static int lucky_packet = 0x7f130823;
    public static int manager_account = 0x7f130824;
    /**
     * The material_ block holds 20 consecutive values, 0x7f130825 to 0x7f130838. They are as
     * mutable as the rest: an assignment to any of these fields changes the value every reader
     * sees from then on, since they are shared static state with no final guard.
     */
    public static int material_clock_display_divider = 0x7f130825;
    public static int material_clock_toggle_content_description = 0x7f130826;
    public static int material_hour_selection = 0x7f130827;
    public static int material_hour_suffix = 0x7f130828;
    public static int material_minute_selection = 0x7f130829;
    public static int material_minute_suffix = 0x7f13082a;
    public static int material_motion_easing_accelerated = 0x7f13082b;
    public static int material_motion_easing_decelerated = 0x7f13082c;
    public static int material_motion_easing_emphasized = 0x7f13082d;
    public static int material_motion_easing_linear = 0x7f13082e;
    public static int material_motion_easing_standard = 0x7f13082f;
    public static int material_slider_range_end = 0x7f130830;
    public static int material_slider_range_start = 0x7f130831;
    public static int material_timepicker_am = 0x7f130832;
    public static int material_timepicker_clock_mode_description = 0x7f130833;
    public static int material_timepicker_hour = 0x7f130834;
    public static int material_timepicker_minute = 0x7f130835;
    public static int material_timepicker_pm = 0x7f130836;
    public static int material_timepicker_select_time = 0x7f130837;
    public static int material_timepicker_text_input_mode_description = 0x7f130838;
    public static int media_server_connection_status = 0x7f130839;
    public static int media_server_connection_tips = 0x7f13083a;
    public static int meeting_exit_dialog_msg = 0x7f13083b;
    public static int meeting_exit_dialog_ok = 0x7f13083c;
    /**
     * The meeting_pay_ entries take 0x7f13083d to 0x7f130845, nine values, placed between
     * meeting_exit_dialog_ok and meeting_room_str by sort order.
     */
    public static int meeting_pay_aliapy = 0x7f13083d;
    public static int meeting_pay_btn_pay = 0x7f13083e;
    public static int meeting_pay_check_order_status = 0x7f13083f;
    public static int meeting_pay_no_wechat = 0x7f130840;
    public static int meeting_pay_prepay_failed = 0x7f130841;
    public static int meeting_pay_success = 0x7f130842;
    public static int meeting_pay_title = 0x7f130843;
    public static int meeting_pay_unfinished = 0x7f130844;
    public static int meeting_pay_wechat = 0x7f130845;
    public static int meeting_room_str = 0x7f130846;
    public static int meeting_tab_load_failed = 0x7f130847;
    public static int meeting_teams_hub_str = 0x7f130848;
    /**
     * The meetingbase_ prefix begins here at offset 687 (0x2af), value 0x7f130849, and runs 19
     * fields to the end of the class.
     */
    public static int meetingbase_active_cancell = 0x7f130849;
    public static int meetingbase_and_meeting = 0x7f13084a;
    public static int meetingbase_applying = 0x7f13084b;
    public static int meetingbase_bk_key_suf = 0x7f13084c;
    public static int meetingbase_bluetooth_scan_reject_content = 0x7f13084d;
    public static int meetingbase_bluetooth_scan_reject_tips = 0x7f13084e;
    public static int meetingbase_builtin_microphone = 0x7f13084f;
    public static int meetingbase_caution_visit_for_security = 0x7f130850;
    public static int meetingbase_close_premeeting_shared_whiteboard = 0x7f130851;
    public static int meetingbase_continue_access = 0x7f130852;
    public static int meetingbase_daily = 0x7f130853;
    public static int meetingbase_day = 0x7f130854;
    public static int meetingbase_default_speaker = 0x7f130855;
    public static int meetingbase_detail_info = 0x7f130856;
    public static int meetingbase_exception = 0x7f130857;
    public static int meetingbase_file_on_exit = 0x7f130858;
    public static int meetingbase_fr = 0x7f130859;
    public static int meetingbase_friday = 0x7f13085a;
    /**
     * Last field, at 0x7f13085b (2131953755 in decimal), 705 steps past the first. The 706 fields
     * therefore cover every value from 0x7f13059a to 0x7f13085b with no gaps or repeats. Adding a
     * name means either appending above this value or renumbering every later entry to keep the
     * run contiguous.
     */
    public static int meetingbase_go_to_setting = 0x7f13085b;
}
