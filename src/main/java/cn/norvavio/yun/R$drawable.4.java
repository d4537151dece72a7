/*
 * Declares a final class of 386 public static int fields, each tying a drawable name to an integer
 * id; there are no methods, so other code uses it only by naming a field. Taken together, the
 * values form one unbroken span from 2131232821 to 2131233206, with each integer used once.
 * Numeric order follows the alphabetical order of the names, not the order of declaration. The
 * first six fields supply the values that the later runs skip. The fields are not final, so code
 * that names one reads its current value at run time instead of a copy fixed when that code was
 * compiled.
 */
package cn.norvavio.yun;

// Holds a run of drawable resource id constants.
public final class R$drawable {
    /**
     * 2131232879 falls between gnet_share_blue_0a6cff_4 (2131232878) and gnet_skin_bg_prize_result
     * (2131232880) further down, which is where this name sorts alphabetically. This field and the
     * next five are declared ahead of their neighbours but hold the values of their sorted
     * positions, so moving the lines would change no id.
     */
    public static int gnet_skin_arrow_down = 2131232879;
    /**
     * 2131232883 fills the hole between gnet_skin_bg_prize_winners_scroll_bar (2131232882) and
     * gnet_skin_dialog_btn_ctn_bg (2131232884). "dialog_bg" sorts before "dialog_btn" because 'g'
     * precedes 't'.
     */
    public static int gnet_skin_dialog_bg = 2131232883;
    /**
     * 2131232886 sits after gnet_skin_dialog_info_bg (2131232885) and before
     * gnet_skin_subtitle_dialog_bg (2131232887). With the three early fields counted, the nine
     * gnet_skin names occupy 2131232879 to 2131232887 without a break.
     */
    public static int gnet_skin_dialog_meeting_info_close = 2131232886;
    /**
     * 2131233136 is the value missing between ic_index_rtc_off_large_dark (2131233135) and
     * ic_index_share_copy (2131233137). "off_large" sorts ahead of "off_light" because 'a' comes
     * before 'i', so this name takes the higher id.
     */
    public static int ic_index_rtc_off_light = 2131233136;
    /**
     * 2131233151 follows ic_index_volume_80 (2131233150) and precedes ic_keyboard_black_24dp
     * (2131233152), closing the gap that the later listing leaves after the volume entries.
     */
    public static int ic_index_warning = 2131233151;
    /**
     * 2131233157 lies between ic_microphone_recording (2131233156) and ic_mirco_phone_volume_100
     * (2131233158). The names are compared as text, so "volume_0" precedes "volume_100" at the '0'
     * versus '1'.
     */
    public static int ic_mirco_phone_volume_0 = 2131233157;
    /**
     * half_star_shape (2131233053) comes right after h6_colorful (2131233052), the last field of
     * the class, because '6' sorts before 'a'. From here to ic_voip_call_close_micro_phone_nomal,
     * each line adds one, skipping only the values given to the fields above.
     */
    public static int half_star_shape = 2131233053;
    public static int header_hide = 2131233054;
    public static int header_repeats = 2131233055;
    public static int heart = 2131233056;
    public static int heart_colorful = 2131233057;
    public static int helper = 2131233058;
    public static int highlight_block = 2131233059;
    public static int highlight_colorful = 2131233060;
    public static int history_colorful = 2131233061;
    public static int holiday_travel_colorful = 2131233062;
    public static int home = 2131233063;
    public static int home_colorful = 2131233064;
    public static int homework_flat = 2131233065;
    public static int html_local_format_24 = 2131233066;
    public static int html_local_format_32 = 2131233067;
    public static int html_local_format_s = 2131233068;
    public static int huawei_third = 2131233069;
    public static int hyperlink_type = 2131233070;
    /**
     * ic_ai_summary_open_guid starts the ic_ names at 2131233071. Every ic_ name in the class,
     * including the three declared near the top, has a value from here up to 2131233206.
     */
    public static int ic_ai_summary_open_guid = 2131233071;
    public static int ic_arrow_down = 2131233072;
    public static int ic_arrow_down_24dp = 2131233073;
    public static int ic_arrow_up = 2131233074;
    public static int ic_assistant_filter_selected = 2131233075;
    public static int ic_back = 2131233076;
    public static int ic_back_close = 2131233077;
    public static int ic_back_white = 2131233078;
    public static int ic_check_normal = 2131233079;
    public static int ic_checkbox_checked = 2131233080;
    public static int ic_checkbox_checked_banned = 2131233081;
    public static int ic_checkbox_uncheck = 2131233082;
    public static int ic_checkbox_uncheck_banned = 2131233083;
    public static int ic_checkbox_uncheck_banned_fill = 2131233084;
    public static int ic_clock_black_24dp = 2131233085;
    public static int ic_close_loud_speaker = 2131233086;
    public static int ic_close_lound_speak = 2131233087;
    public static int ic_close_micro_phone_red = 2131233088;
    public static int ic_close_mirco_phone = 2131233089;
    /**
     * The ic_common names span 2131233090 to 2131233111. The seven ic_common_titlebar entries form
     * the sub-run 2131233104 to 2131233110.
     */
    public static int ic_common_add_new = 2131233090;
    public static int ic_common_arrow_down = 2131233091;
    public static int ic_common_arrow_up = 2131233092;
    public static int ic_common_clound_download = 2131233093;
    public static int ic_common_collect = 2131233094;
    public static int ic_common_contacts = 2131233095;
    public static int ic_common_department = 2131233096;
    public static int ic_common_dialog_close = 2131233097;
    public static int ic_common_edit_clear = 2131233098;
    public static int ic_common_edit_clear_gray = 2131233099;
    public static int ic_common_file = 2131233100;
    public static int ic_common_invite = 2131233101;
    public static int ic_common_meeting = 2131233102;
    public static int ic_common_setting = 2131233103;
    public static int ic_common_titlebar_add = 2131233104;
    public static int ic_common_titlebar_back = 2131233105;
    public static int ic_common_titlebar_close = 2131233106;
    public static int ic_common_titlebar_full_screen = 2131233107;
    public static int ic_common_titlebar_more = 2131233108;
    public static int ic_common_titlebar_notification = 2131233109;
    public static int ic_common_titlebar_search = 2131233110;
    public static int ic_common_todo = 2131233111;
    public static int ic_contacts_search = 2131233112;
    public static int ic_detail_more = 2131233113;
    public static int ic_download_circle = 2131233114;
    public static int ic_expand_left = 2131233115;
    public static int ic_gnet_chat_unread_messages_arrow = 2131233116;
    public static int ic_group_user_interupter = 2131233117;
    public static int ic_group_user_refuse = 2131233118;
    public static int ic_hangup = 2131233119;
    public static int ic_home_join = 2131233120;
    public static int ic_home_me_about = 2131233121;
    public static int ic_home_me_fq = 2131233122;
    public static int ic_home_me_permissions = 2131233123;
    public static int ic_home_me_report = 2131233124;
    public static int ic_home_me_timer = 2131233125;
    public static int ic_home_more = 2131233126;
    public static int ic_home_schedule = 2131233127;
    public static int ic_home_start = 2131233128;
    public static int ic_index_back_to_home = 2131233129;
    public static int ic_index_default_avatar = 2131233130;
    public static int ic_index_doc_exit = 2131233131;
    public static int ic_index_meeting_over = 2131233132;
    public static int ic_index_more_three_point = 2131233133;
    /**
     * The ic_index_rtc_off names are split. dark_30x30 and large_dark take 2131233134 and
     * 2131233135 here, while ic_index_rtc_off_light's 2131233136 is declared near the top of the
     * class, so all three are found only by looking in both places.
     */
    public static int ic_index_rtc_off_dark_30x30 = 2131233134;
    public static int ic_index_rtc_off_large_dark = 2131233135;
    public static int ic_index_share_copy = 2131233137;
    public static int ic_index_share_qq = 2131233138;
    public static int ic_index_share_wechat = 2131233139;
    public static int ic_index_speaking = 2131233140;
    public static int ic_index_video_close = 2131233141;
    public static int ic_index_video_close_pad = 2131233142;
    public static int ic_index_video_disable_pad = 2131233143;
    public static int ic_index_video_open = 2131233144;
    public static int ic_index_video_open_pad = 2131233145;
    /**
     * The five ic_index_volume fields run from 2131233146 to 2131233150 in the order 0, 20, 40,
     * 60, 80. Here, text order and numeric order agree. For example, ic_index_volume_0 plus 3
     * gives 2131233149, the value of ic_index_volume_60.
     */
    public static int ic_index_volume_0 = 2131233146;
    public static int ic_index_volume_20 = 2131233147;
    public static int ic_index_volume_40 = 2131233148;
    public static int ic_index_volume_60 = 2131233149;
    public static int ic_index_volume_80 = 2131233150;
    public static int ic_keyboard_black_24dp = 2131233152;
    public static int ic_meetingsdk_setting = 2131233153;
    public static int ic_mic_phone_speaking = 2131233154;
    public static int ic_microphone = 2131233155;
    public static int ic_microphone_recording = 2131233156;
    /**
     * Unlike the ic_index volume set, this group follows text order rather than numeric order.
     * volume_100 (2131233158) comes before volume_20 (2131233159) and volume_60 (2131233160), and
     * volume_0 sits at 2131233157 near the top.
     */
    public static int ic_mirco_phone_volume_100 = 2131233158;
    public static int ic_mirco_phone_volume_20 = 2131233159;
    public static int ic_mirco_phone_volume_60 = 2131233160;
    public static int ic_msg_stick = 2131233161;
    public static int ic_mtrl_checked_circle = 2131233162;
    public static int ic_mtrl_chip_checked_black = 2131233163;
    public static int ic_mtrl_chip_checked_circle = 2131233164;
    public static int ic_mtrl_chip_close_circle = 2131233165;
    public static int ic_open_loud_speaker = 2131233166;
    /**
     * ic_open_micro_phone and ic_open_mirco_phone differ by one letter but are separate fields
     * with separate ids, 2131233167 and 2131233168, so each name must be spelled exactly as
     * declared.
     */
    public static int ic_open_micro_phone = 2131233167;
    public static int ic_open_mirco_phone = 2131233168;
    public static int ic_palyer_brightness = 2131233169;
    public static int ic_palyer_share = 2131233170;
    public static int ic_palyer_volume = 2131233171;
    public static int ic_pay_back = 2131233172;
    public static int ic_pay_selected = 2131233173;
    public static int ic_pay_unselected = 2131233174;
    /**
     * ic_play_circle (2131233175) precedes every ic_player name. After "ic_play" the underscore is
     * compared with 'e', and the shown values put the underscore first.
     */
    public static int ic_play_circle = 2131233175;
    public static int ic_player_audio = 2131233176;
    public static int ic_player_back = 2131233177;
    public static int ic_player_center_start = 2131233178;
    public static int ic_player_close = 2131233179;
    public static int ic_player_dl = 2131233180;
    public static int ic_player_fast_forward = 2131233181;
    public static int ic_player_fast_rewind = 2131233182;
    public static int ic_player_lock_close = 2131233183;
    public static int ic_player_lock_open = 2131233184;
    public static int ic_player_menu = 2131233185;
    public static int ic_player_open = 2131233186;
    public static int ic_player_pause = 2131233187;
    public static int ic_player_replay = 2131233188;
    public static int ic_player_share = 2131233189;
    public static int ic_player_start = 2131233190;
    public static int ic_player_tv = 2131233191;
    public static int ic_player_volume_off = 2131233192;
    public static int ic_player_volume_up = 2131233193;
    public static int ic_projection_handle = 2131233194;
    public static int ic_projection_input = 2131233195;
    public static int ic_projection_scan_error = 2131233196;
    public static int ic_projection_scan_input = 2131233197;
    public static int ic_projection_warning = 2131233198;
    public static int ic_rating_star_border = 2131233199;
    public static int ic_rating_star_solid = 2131233200;
    public static int ic_robot_label = 2131233201;
    public static int ic_scan_code = 2131233202;
    public static int ic_scan_torch_off = 2131233203;
    public static int ic_scan_torch_on = 2131233204;
    public static int ic_toast_scan_success = 2131233205;
    /**
     * 2131233206 is the largest value in the class. With 2131232821 as the smallest, the span
     * holds 386 integers, which matches the 386 fields, and the runs traced here show that none
     * repeats.
     */
    public static int ic_voip_call_close_micro_phone_nomal = 2131233206;
    /**
     * The listing restarts at the lowest id, 2131232821. Each line adds one from here to
     * gnet_share_blue_0a6cff_4, reaching 2131232878 after 58 fields.
     */
    public static int gnet_pool_foreground = 2131232821;
    public static int gnet_popup_round3_bg = 2131232822;
    public static int gnet_popup_round3_dark_bg = 2131232823;
    public static int gnet_popup_round3_top_bg = 2131232824;
    public static int gnet_popup_round3_top_dark_bg = 2131232825;
    public static int gnet_prize_close = 2131232826;
    public static int gnet_prize_crown = 2131232827;
    public static int gnet_prize_crown2 = 2131232828;
    public static int gnet_prize_cup = 2131232829;
    public static int gnet_prize_red_star = 2131232830;
    public static int gnet_prize_star = 2131232831;
    public static int gnet_prize_star_default = 2131232832;
    public static int gnet_prize_warning = 2131232833;
    public static int gnet_progress_style = 2131232834;
    public static int gnet_qs_alert_dialog_bg_black = 2131232835;
    public static int gnet_rank_no_1 = 2131232836;
    public static int gnet_rank_no_2 = 2131232837;
    public static int gnet_rank_no_3 = 2131232838;
    public static int gnet_rank_star_no_1 = 2131232839;
    public static int gnet_rank_star_no_2 = 2131232840;
    public static int gnet_rank_star_no_3 = 2131232841;
    public static int gnet_recycler_list_divider = 2131232842;
    public static int gnet_red_border_btn_bg = 2131232843;
    public static int gnet_red_btn = 2131232844;
    public static int gnet_red_packet_disable = 2131232845;
    public static int gnet_red_packet_enable = 2131232846;
    public static int gnet_round_bg_white = 2131232847;
    public static int gnet_scg_wifi_check_enter_bad = 2131232848;
    public static int gnet_search_bg = 2131232849;
    public static int gnet_select_hook_ic = 2131232850;
    public static int gnet_selector_blue_grey_2 = 2131232851;
    public static int gnet_selector_red_ret_4 = 2131232852;
    public static int gnet_shadow_backgroud_bg = 2131232853;
    public static int gnet_shadow_bottom_bg = 2131232854;
    public static int gnet_shadow_top_bg = 2131232855;
    /**
     * The gnet_shape fields hold 2131232856 through 2131232877, and each value depends only on the
     * name's alphabetical position. For example, gnet_shape_black_000000_8 (2131232856) comes
     * before gnet_shape_black_202024_top14 (2131232857) because '0' sorts before '2'.
     */
    public static int gnet_shape_black_000000_8 = 2131232856;
    public static int gnet_shape_black_202024_top14 = 2131232857;
    public static int gnet_shape_black_29292e_4 = 2131232858;
    public static int gnet_shape_black_29292e_top14 = 2131232859;
    public static int gnet_shape_black_2e2e2e_4 = 2131232860;
    public static int gnet_shape_black_90_29292e_4 = 2131232861;
    public static int gnet_shape_black_90_29292e_6 = 2131232862;
    public static int gnet_shape_black_90_29292e_top14 = 2131232863;
    public static int gnet_shape_blue_0a6cff_2 = 2131232864;
    public static int gnet_shape_blue_0a6cff_8 = 2131232865;
    public static int gnet_shape_fff_2 = 2131232866;
    public static int gnet_shape_gradient_grey = 2131232867;
    public static int gnet_shape_grey_10_dfe2e8_8 = 2131232868;
    public static int gnet_shape_grey_f5f5f5_2 = 2131232869;
    public static int gnet_shape_grey_f5f5f5_4 = 2131232870;
    public static int gnet_shape_grey_f5f5f5_8 = 2131232871;
    public static int gnet_shape_red_dd3332_8 = 2131232872;
    public static int gnet_shape_red_e12e2e_4 = 2131232873;
    public static int gnet_shape_red_e12e2e_8 = 2131232874;
    public static int gnet_shape_topright_black_000_70_5 = 2131232875;
    public static int gnet_shape_white_12radius_bg = 2131232876;
    public static int gnet_shape_white_fff_4 = 2131232877;
    public static int gnet_share_blue_0a6cff_4 = 2131232878;
    /**
     * These five fields resume after 2131232879 and skip 2131232883, the two values held by
     * gnet_skin_arrow_down and gnet_skin_dialog_bg at the top.
     */
    public static int gnet_skin_bg_prize_result = 2131232880;
    public static int gnet_skin_bg_prize_result_award = 2131232881;
    public static int gnet_skin_bg_prize_winners_scroll_bar = 2131232882;
    public static int gnet_skin_dialog_btn_ctn_bg = 2131232884;
    public static int gnet_skin_dialog_info_bg = 2131232885;
    /**
     * 2131232887 follows 2131232885 because 2131232886 belongs to
     * gnet_skin_dialog_meeting_info_close, declared near the top.
     */
    public static int gnet_skin_subtitle_dialog_bg = 2131232887;
    /**
     * From here to the last field, the ids rise by one per line with no skips: 165 fields from
     * 2131232888 to 2131233052. For example, gnet_svg_user_phone, 73 fields further on, holds
     * 2131232888 + 73 = 2131232961.
     */
    public static int gnet_sky_blue_oval = 2131232888;
    public static int gnet_solid_yellow_disable_bg = 2131232889;
    public static int gnet_solid_yellow_enable_bg = 2131232890;
    public static int gnet_speaking_bg = 2131232891;
    public static int gnet_start_live = 2131232892;
    public static int gnet_stroke_shape_bg = 2131232893;
    public static int gnet_subtitle_setting = 2131232894;
    public static int gnet_svg_arrow_collapse = 2131232895;
    public static int gnet_svg_arrow_down_grey = 2131232896;
    public static int gnet_svg_arrow_expand = 2131232897;
    public static int gnet_svg_barrage_off = 2131232898;
    public static int gnet_svg_barrage_on = 2131232899;
    public static int gnet_svg_black_back = 2131232900;
    public static int gnet_svg_black_beautify = 2131232901;
    public static int gnet_svg_black_close = 2131232902;
    public static int gnet_svg_black_mic = 2131232903;
    public static int gnet_svg_black_mic_off = 2131232904;
    public static int gnet_svg_black_video = 2131232905;
    public static int gnet_svg_black_video_off = 2131232906;
    public static int gnet_svg_call_uncheck = 2131232907;
    public static int gnet_svg_comment_last_n = 2131232908;
    public static int gnet_svg_comment_last_s = 2131232909;
    public static int gnet_svg_comment_next_n = 2131232910;
    public static int gnet_svg_comment_next_s = 2131232911;
    public static int gnet_svg_green_share = 2131232912;
    public static int gnet_svg_grey_call = 2131232913;
    public static int gnet_svg_grey_call_off = 2131232914;
    public static int gnet_svg_grey_host = 2131232915;
    public static int gnet_svg_grey_host_disable = 2131232916;
    public static int gnet_svg_grey_mic = 2131232917;
    public static int gnet_svg_grey_mic_off = 2131232918;
    public static int gnet_svg_grey_mic_speak = 2131232919;
    public static int gnet_svg_grey_phone_speak = 2131232920;
    public static int gnet_svg_grey_pstn_speak = 2131232921;
    public static int gnet_svg_grey_share_off = 2131232922;
    public static int gnet_svg_grey_video = 2131232923;
    public static int gnet_svg_grey_video_off = 2131232924;
    public static int gnet_svg_interaction_exmination = 2131232925;
    public static int gnet_svg_interaction_prize = 2131232926;
    public static int gnet_svg_interaction_question = 2131232927;
    public static int gnet_svg_interaction_question_type = 2131232928;
    public static int gnet_svg_interaction_questionnaire = 2131232929;
    public static int gnet_svg_interaction_redpacket = 2131232930;
    public static int gnet_svg_interaction_vote = 2131232931;
    public static int gnet_svg_meeting_info_copy = 2131232932;
    public static int gnet_svg_mgt_go = 2131232933;
    public static int gnet_svg_mgt_tencent = 2131232934;
    public static int gnet_svg_mistake_normal = 2131232935;
    public static int gnet_svg_msg_left_bg = 2131232936;
    public static int gnet_svg_picture_back = 2131232937;
    public static int gnet_svg_pool_share_off = 2131232938;
    public static int gnet_svg_pool_share_on = 2131232939;
    public static int gnet_svg_pstn_off = 2131232940;
    public static int gnet_svg_pstn_on = 2131232941;
    public static int gnet_svg_pstn_on_speak = 2131232942;
    public static int gnet_svg_pstn_selector = 2131232943;
    public static int gnet_svg_record_cloud = 2131232944;
    public static int gnet_svg_record_local = 2131232945;
    public static int gnet_svg_record_smart = 2131232946;
    public static int gnet_svg_red_flag = 2131232947;
    public static int gnet_svg_report = 2131232948;
    public static int gnet_svg_screen_rotate = 2131232949;
    public static int gnet_svg_search_white = 2131232950;
    public static int gnet_svg_share_cast = 2131232951;
    public static int gnet_svg_share_whiteboard = 2131232952;
    public static int gnet_svg_share_wps_doc = 2131232953;
    public static int gnet_svg_teams_hub = 2131232954;
    public static int gnet_svg_top_bottom_controller_hide = 2131232955;
    public static int gnet_svg_top_bottom_controller_show = 2131232956;
    public static int gnet_svg_user_box = 2131232957;
    public static int gnet_svg_user_front = 2131232958;
    public static int gnet_svg_user_ipad = 2131232959;
    public static int gnet_svg_user_liveweb = 2131232960;
    public static int gnet_svg_user_phone = 2131232961;
    public static int gnet_svg_voice_phone = 2131232962;
    public static int gnet_svg_voice_voip = 2131232963;
    public static int gnet_svg_voip_off = 2131232964;
    public static int gnet_svg_voip_on = 2131232965;
    public static int gnet_svg_voip_on_speak = 2131232966;
    /**
     * gnet_svg_voip_selector (2131232967) closes the gnet_svg_voip names, which run from
     * gnet_svg_voip_off at 2131232964. The pstn set above has the same layout at 2131232940 to
     * 2131232943.
     */
    public static int gnet_svg_voip_selector = 2131232967;
    public static int gnet_svg_white_arrow_down = 2131232968;
    public static int gnet_svg_white_arrow_right = 2131232969;
    public static int gnet_svg_white_arrow_right_s = 2131232970;
    public static int gnet_svg_white_back = 2131232971;
    public static int gnet_svg_white_check = 2131232972;
    public static int gnet_svg_white_close = 2131232973;
    public static int gnet_svg_white_ring_close = 2131232974;
    public static int gnet_svg_white_search = 2131232975;
    public static int gnet_svg_white_uncheck = 2131232976;
    public static int gnet_svg_wifi_check = 2131232977;
    public static int gnet_svg_wifi_check_enter_bad = 2131232978;
    public static int gnet_svg_wifi_check_enter_bad_white = 2131232979;
    public static int gnet_svg_wifi_check_enter_good = 2131232980;
    public static int gnet_svg_wifi_check_enter_none = 2131232981;
    public static int gnet_svg_wifi_check_enter_none_white = 2131232982;
    public static int gnet_svg_wifi_check_enter_normal = 2131232983;
    public static int gnet_svg_wifi_check_enter_normal_white = 2131232984;
    public static int gnet_svg_wifi_check_error = 2131232985;
    public static int gnet_svg_wifi_check_normal = 2131232986;
    public static int gnet_svg_wifi_check_normal_circle = 2131232987;
    public static int gnet_svg_wps_float = 2131232988;
    public static int gnet_theme_shape_chat_bar = 2131232989;
    public static int gnet_toast_background = 2131232990;
    public static int gnet_tools_sys_info_min = 2131232991;
    public static int gnet_tools_sys_info_min_left = 2131232992;
    public static int gnet_tools_sys_info_min_right = 2131232993;
    public static int gnet_triangle_down_black_border_white = 2131232994;
    public static int gnet_triangle_down_black_border_white_alpha70 = 2131232995;
    public static int gnet_triangle_down_white_border_black = 2131232996;
    public static int gnet_triangle_up_black_border_white = 2131232997;
    public static int gnet_triangle_up_black_border_white_alpha70 = 2131232998;
    /**
     * The gnet_user names occupy 2131232999 to 2131233016, so a plain name is placed before its
     * suffixed ones. For example, gnet_user_triangle_down (2131233011) comes before
     * gnet_user_triangle_down_white (2131233012).
     */
    public static int gnet_user_call_selector = 2131232999;
    public static int gnet_user_divider_bg = 2131233000;
    public static int gnet_user_info_drag_bg = 2131233001;
    public static int gnet_user_info_loading = 2131233002;
    public static int gnet_user_list_fragment_bg = 2131233003;
    public static int gnet_user_list_fragment_bg_bottom_corner = 2131233004;
    public static int gnet_user_list_item_bg = 2131233005;
    public static int gnet_user_list_share_bg = 2131233006;
    public static int gnet_user_menu_list_divider = 2131233007;
    public static int gnet_user_mic_selector = 2131233008;
    public static int gnet_user_search_bg = 2131233009;
    public static int gnet_user_section_divider_bg = 2131233010;
    public static int gnet_user_triangle_down = 2131233011;
    public static int gnet_user_triangle_down_white = 2131233012;
    public static int gnet_user_unjoin_call_bg = 2131233013;
    public static int gnet_user_unjoin_call_bg_disable = 2131233014;
    public static int gnet_user_unjoin_call_hangup = 2131233015;
    public static int gnet_user_video_selector = 2131233016;
    public static int gnet_video_status_error = 2131233017;
    public static int gnet_video_user_share_icon = 2131233018;
    public static int gnet_virtual_bg_select_n = 2131233019;
    public static int gnet_virtual_bg_select_s = 2131233020;
    public static int gnet_virtual_color_select = 2131233021;
    public static int gnet_virtual_color_select_n = 2131233022;
    public static int gnet_virtual_color_select_s = 2131233023;
    public static int gnet_voice_call_btn_bg_muted = 2131233024;
    public static int gnet_voice_call_btn_bg_normal = 2131233025;
    public static int gnet_voice_call_hangup_bg = 2131233026;
    public static int gnet_voice_call_hangup_ic = 2131233027;
    public static int gnet_voice_call_ic_warning_orange = 2131233028;
    public static int gnet_voice_call_mic_muted_black_24 = 2131233029;
    public static int gnet_voice_call_minimize_ic = 2131233030;
    public static int gnet_voice_call_tip_warning_bg = 2131233031;
    public static int gnet_webp_user_teams_hub = 2131233032;
    public static int gnet_webp_user_tencent = 2131233033;
    public static int gnet_white_round_6 = 2131233034;
    public static int gnet_white_shape_dp_4_bg = 2131233035;
    /**
     * grade_type (2131233036) follows gnet_white_shape_dp_4_bg (2131233035) because "gn" sorts
     * before "gr". The run continues unbroken across the change of prefix.
     */
    public static int grade_type = 2131233036;
    public static int group = 2131233037;
    public static int group_buy_colorful = 2131233038;
    public static int group_cancel = 2131233039;
    /**
     * h0 to h6 and their _colorful variants take 2131233040 to 2131233052, with no h0_colorful. A
     * plain name comes before its variant, as with h1 (2131233041) and then h1_colorful
     * (2131233042), because a string that is a prefix of another sorts first.
     */
    public static int h0 = 2131233040;
    public static int h1 = 2131233041;
    public static int h1_colorful = 2131233042;
    public static int h2 = 2131233043;
    public static int h2_colorful = 2131233044;
    public static int h3 = 2131233045;
    public static int h3_colorful = 2131233046;
    public static int h4 = 2131233047;
    public static int h4_colorful = 2131233048;
    public static int h5 = 2131233049;
    public static int h5_colorful = 2131233050;
    public static int h6 = 2131233051;
    /**
     * h6_colorful ends the class at 2131233052, one below the 2131233053 of half_star_shape near
     * the top. That is where the second run of the listing hands over to the first.
     */
    public static int h6_colorful = 2131233052;
}
