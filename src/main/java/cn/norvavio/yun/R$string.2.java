package cn.norvavio.yun;

/**
 * Resource ids for strings, one static int per string resource, in the form taken by
 * Resources.getString and similar calls. The fields are not final, so they are not compile-time
 * constants. They cannot be used as case labels in a switch statement. Any code can also reassign
 * them, and lookups made after that would resolve a different entry. Read them; never write them.
 */
public final class R$string {
    /**
     * Each id packs three parts as 0xPPTTEEEE: package 0x7f, resource type 0x13, then the entry
     * index. For this field the entry index is 0x06eb, which is 1771. Every field in this class
     * shares the 0x7f13 high half and differs only in the low 16 bits.
     */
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
    public static int gnet_system_alert_fraud = 0x7f1306fd;
    public static int gnet_system_alert_permission = 0x7f1306fe;
    public static int gnet_system_alert_permission_close = 0x7f1306ff;
    public static int gnet_system_alert_permission_open = 0x7f130700;
    public static int gnet_tag_pick = 0x7f130701;
    public static int gnet_tag_pick_toast = 0x7f130702;
    public static int gnet_tag_title_pick = 0x7f130703;
    public static int gnet_take_back_host = 0x7f130704;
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
    public static int gnet_tool_audio_connect_tip = 0x7f13072b;
    /**
     * The field name is the resource name, so its spelling is part of the lookup key and must stay
     * exactly as written. The same holds for the other names in this class.
     */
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
    public static int gnet_user_invite = 0x7f13077a;
    public static int gnet_user_invitee_empty = 0x7f13077b;
    public static int gnet_user_list_empty = 0x7f13077c;
    public static int gnet_user_list_host = 0x7f13077d;
    public static int gnet_user_list_host_speaker = 0x7f13077e;
    public static int gnet_user_list_item_im = 0x7f13077f;
    public static int gnet_user_list_joint_host = 0x7f130780;
    /**
     * The "perfix" spelling must match the resource name. Changing only the field name breaks the
     * reference between code and resource.
     */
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
    /**
     * As with the other fields, this name must match its resource entry character for character.
     * Renaming it alone leaves the string unreachable from code.
     */
    public static int gnet_wx_not_intalled_tip = 0x7f1307da;
    public static int gnet_zoom_for_all_cancel_toast = 0x7f1307db;
    public static int gnet_zoom_for_all_share_toast_other = 0x7f1307dc;
    public static int gnet_zoom_for_all_share_toast_self = 0x7f1307dd;
    public static int gnet_zoom_for_all_switch_confirm = 0x7f1307de;
    public static int gnet_zoom_for_all_toast_other = 0x7f1307df;
    public static int gnet_zoom_for_all_toast_self = 0x7f1307e0;
    /**
     * The numbering runs straight on past the end of the "gnet_" names: 0x7f1307e0 is followed by
     * 0x7f1307e1. Ids are assigned across all string names together, not per prefix. Grouping by
     * prefix gives no id range of its own.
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
    public static int jna_library_appname = 0x7f1307f0;
    public static int judgement = 0x7f1307f1;
    public static int language_setting = 0x7f1307f2;
    /**
     * These entries carry a library's name as a prefix but sit in the same id sequence as the
     * app's own strings. Strings from several modules share one numbering space, and each id stays
     * unique across all of them.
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
    public static int loading = 0x7f1307ff;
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
     * The "material_" entries likewise continue the shared sequence at 0x7f130825. Their ids
     * depend on the names sorting before them, not on the module they come from.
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
     * Spelled as written, this name is the key the resource system matches. Keep it as is unless
     * the resource itself is renamed in the same change.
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
     * This is the highest id shown here, 0x7f13085b. From 0x7f1306eb to here the entry index rises
     * by 0x170 (368), which matches 369 consecutive fields.
     */
    public static int meetingbase_go_to_setting = 0x7f13085b;
}
