/*
 * Holds a flat table of named int values, one public static field per name, with no methods and no
 * logic. Other code reads a field by name to get its number. The names run in sorted text order,
 * and each value is exactly one more than the field before it, from 0x7f080c9e to 0x7f080de2, so
 * the fields form one unbroken block. No field refers to another, so nothing depends on the order
 * in which they are initialised, and every value shares the same upper half, 0x7f08.
 */
package cn.norvavio.yun;

/**
 * Being final, the class cannot be subclassed, so no subtype can add entries or hide them. Because
 * every member is static, callers read values straight off the class without creating an instance.
 * The fields themselves are not final, so each read is a field load at run time rather than a
 * constant inlined at compile time. Any assignment to a field changes the value every later reader
 * sees. For the same reason these fields cannot be used as case labels in a switch, which needs
 * compile-time constants, so an if/else chain has to compare them.
 */
public final class R$drawable {

    /**
     * The block starts at this value, and each later field adds one per position. For example,
     * position 4 counted from zero is meetingsdk_icon_bottom, which is 0x7f080c9e + 4 =
     * 0x7f080ca2, matching its declared value.
     */
    public static int meetingsdk_icon_book_micro_mute = 0x7f080c9e;

    public static int meetingsdk_icon_book_open_camera = 0x7f080c9f;

    public static int meetingsdk_icon_book_pwd = 0x7f080ca0;

    /**
     * The bare name comes after the three book_ names because '_' sorts before 'i' in text order.
     * This puts book_pwd at 0x7f080ca0 and booking one higher at 0x7f080ca1.
     */
    public static int meetingsdk_icon_booking = 0x7f080ca1;

    public static int meetingsdk_icon_bottom = 0x7f080ca2;

    public static int meetingsdk_icon_camera_close = 0x7f080ca3;

    public static int meetingsdk_icon_camera_close_2 = 0x7f080ca4;

    public static int meetingsdk_icon_camera_close_pre_pad = 0x7f080ca5;

    public static int meetingsdk_icon_camera_disable = 0x7f080ca6;

    public static int meetingsdk_icon_camera_error = 0x7f080ca7;

    public static int meetingsdk_icon_camera_open = 0x7f080ca8;

    public static int meetingsdk_icon_camera_open_2 = 0x7f080ca9;

    public static int meetingsdk_icon_camera_open_pre_pad = 0x7f080caa;

    public static int meetingsdk_icon_camera_warn = 0x7f080cab;

    public static int meetingsdk_icon_chat = 0x7f080cac;

    public static int meetingsdk_icon_chat_2 = 0x7f080cad;

    /**
     * Off and on variants sit next to each other because "of" sorts before "on". That gives
     * check_off 0x7f080cae and check_on 0x7f080caf, and check_record and checked follow at cb0 and
     * cb1.
     */
    public static int meetingsdk_icon_check_off = 0x7f080cae;

    public static int meetingsdk_icon_check_on = 0x7f080caf;

    public static int meetingsdk_icon_check_record = 0x7f080cb0;

    public static int meetingsdk_icon_checked = 0x7f080cb1;

    public static int meetingsdk_icon_close = 0x7f080cb2;

    public static int meetingsdk_icon_close_white = 0x7f080cb3;

    public static int meetingsdk_icon_control_2 = 0x7f080cb4;

    public static int meetingsdk_icon_control_pad = 0x7f080cb5;

    public static int meetingsdk_icon_device_grey = 0x7f080cb6;

    public static int meetingsdk_icon_device_manger_2 = 0x7f080cb7;

    public static int meetingsdk_icon_device_merge = 0x7f080cb8;

    public static int meetingsdk_icon_device_pad = 0x7f080cb9;

    /**
     * The device_ group stays in plain text order, so pad at cb9, pc at cba, phone at cbb and tv
     * at cbc follow the letters of each suffix, whatever those suffixes mean.
     */
    public static int meetingsdk_icon_device_pc = 0x7f080cba;

    public static int meetingsdk_icon_device_phone = 0x7f080cbb;

    public static int meetingsdk_icon_device_tv = 0x7f080cbc;

    public static int meetingsdk_icon_down = 0x7f080cbd;

    public static int meetingsdk_icon_down_close_arrow = 0x7f080cbe;

    public static int meetingsdk_icon_file_share_new_frame_2 = 0x7f080cbf;

    public static int meetingsdk_icon_filter = 0x7f080cc0;

    public static int meetingsdk_icon_fullscreen = 0x7f080cc1;

    public static int meetingsdk_icon_general_setting = 0x7f080cc2;

    public static int meetingsdk_icon_goto_share_bar = 0x7f080cc3;

    public static int meetingsdk_icon_guide_one = 0x7f080cc4;

    public static int meetingsdk_icon_guide_three = 0x7f080cc5;

    public static int meetingsdk_icon_guide_two = 0x7f080cc6;

    public static int meetingsdk_icon_hand_put_down = 0x7f080cc7;

    public static int meetingsdk_icon_head = 0x7f080cc8;

    public static int meetingsdk_icon_history_file = 0x7f080cc9;

    public static int meetingsdk_icon_indicator = 0x7f080cca;

    public static int meetingsdk_icon_invite = 0x7f080ccb;

    public static int meetingsdk_icon_invite_2 = 0x7f080ccc;

    public static int meetingsdk_icon_join_enable = 0x7f080ccd;

    public static int meetingsdk_icon_jump_to = 0x7f080cce;

    public static int meetingsdk_icon_left = 0x7f080ccf;

    public static int meetingsdk_icon_left_arrow = 0x7f080cd0;

    public static int meetingsdk_icon_link_copy_pad = 0x7f080cd1;

    public static int meetingsdk_icon_max_expand = 0x7f080cd2;

    public static int meetingsdk_icon_meeting_finish = 0x7f080cd3;

    public static int meetingsdk_icon_meeting_inadequate_permissions = 0x7f080cd4;

    public static int meetingsdk_icon_meeting_locked = 0x7f080cd5;

    public static int meetingsdk_icon_meeting_record = 0x7f080cd6;

    public static int meetingsdk_icon_meeting_removed = 0x7f080cd7;

    public static int meetingsdk_icon_meeting_speech = 0x7f080cd8;

    /**
     * meetinginfo_2 comes after every meeting_ name because '_' sorts before 'i'. It therefore
     * takes 0x7f080cd9, right after meeting_speech at cd8.
     */
    public static int meetingsdk_icon_meetinginfo_2 = 0x7f080cd9;

    public static int meetingsdk_icon_member_2 = 0x7f080cda;

    public static int meetingsdk_icon_member_small = 0x7f080cdb;

    public static int meetingsdk_icon_members_pad = 0x7f080cdc;

    public static int meetingsdk_icon_menu_devices_manage = 0x7f080cdd;

    public static int meetingsdk_icon_menu_invite_member = 0x7f080cde;

    public static int meetingsdk_icon_menu_more_add_blue = 0x7f080cdf;

    public static int meetingsdk_icon_menu_more_add_gray = 0x7f080ce0;

    public static int meetingsdk_icon_menu_private = 0x7f080ce1;

    public static int meetingsdk_icon_menu_scan_tv = 0x7f080ce2;

    public static int meetingsdk_icon_micro_bg_pad = 0x7f080ce3;

    /**
     * The micro_ names come before microphone because '_' sorts before 'p'. That puts micro_bg_pad
     * at ce3, micro_disable at ce4, micro_phone_open at ce5 and microphone at ce6.
     */
    public static int meetingsdk_icon_micro_disable = 0x7f080ce4;

    public static int meetingsdk_icon_micro_phone_open = 0x7f080ce5;

    public static int meetingsdk_icon_microphone = 0x7f080ce6;

    /**
     * The level suffixes sort as text, not as numbers, so _100 takes 0x7f080ce7, one below _20 at
     * 0x7f080ce8. Adding one to the _20 value steps through _40, _60 and _80 (ce9, cea, ceb), but
     * _100 cannot be reached that way. The _close and _open names follow at cec and ced.
     */
    public static int meetingsdk_icon_microphone_100_pre_pad = 0x7f080ce7;

    public static int meetingsdk_icon_microphone_20_pre_pad = 0x7f080ce8;

    public static int meetingsdk_icon_microphone_40_pre_pad = 0x7f080ce9;

    public static int meetingsdk_icon_microphone_60_pre_pad = 0x7f080cea;

    public static int meetingsdk_icon_microphone_80_pre_pad = 0x7f080ceb;

    public static int meetingsdk_icon_microphone_close_pre_pad = 0x7f080cec;

    public static int meetingsdk_icon_microphone_open_pre_pad = 0x7f080ced;

    public static int meetingsdk_icon_more = 0x7f080cee;

    public static int meetingsdk_icon_more_2 = 0x7f080cef;

    public static int meetingsdk_icon_negative = 0x7f080cf0;

    public static int meetingsdk_icon_negative_checked = 0x7f080cf1;

    public static int meetingsdk_icon_no_member_bg = 0x7f080cf2;

    public static int meetingsdk_icon_open_camera = 0x7f080cf3;

    public static int meetingsdk_icon_panel_back = 0x7f080cf4;

    public static int meetingsdk_icon_positive = 0x7f080cf5;

    public static int meetingsdk_icon_positive_checked = 0x7f080cf6;

    public static int meetingsdk_icon_qq_share_pad = 0x7f080cf7;

    public static int meetingsdk_icon_recording = 0x7f080cf8;

    public static int meetingsdk_icon_refresh = 0x7f080cf9;

    public static int meetingsdk_icon_right = 0x7f080cfa;

    public static int meetingsdk_icon_right_arrow = 0x7f080cfb;

    public static int meetingsdk_icon_rotate_black = 0x7f080cfc;

    public static int meetingsdk_icon_rotate_white = 0x7f080cfd;

    public static int meetingsdk_icon_route_bluetooth = 0x7f080cfe;

    public static int meetingsdk_icon_route_earphone = 0x7f080cff;

    /**
     * The low byte wraps here: route_earphone is 0x7f080cff and adding one carries into the next
     * byte, giving 0x7f080d00. The sequence is plain integer addition, with no gap at the byte
     * boundary.
     */
    public static int meetingsdk_icon_route_headset = 0x7f080d00;

    public static int meetingsdk_icon_route_loudspeaker = 0x7f080d01;

    public static int meetingsdk_icon_scan_2 = 0x7f080d02;

    public static int meetingsdk_icon_scan_tv_linked = 0x7f080d03;

    public static int meetingsdk_icon_schedule_owner = 0x7f080d04;

    public static int meetingsdk_icon_screen_share_new_frame_2 = 0x7f080d05;

    public static int meetingsdk_icon_setting = 0x7f080d06;

    public static int meetingsdk_icon_setting_2 = 0x7f080d07;

    public static int meetingsdk_icon_share = 0x7f080d08;

    public static int meetingsdk_icon_share_doc = 0x7f080d09;

    public static int meetingsdk_icon_share_pad = 0x7f080d0a;

    public static int meetingsdk_icon_share_screen = 0x7f080d0b;

    public static int meetingsdk_icon_shrink = 0x7f080d0c;

    public static int meetingsdk_icon_speaker_bg_pad = 0x7f080d0d;

    public static int meetingsdk_icon_speaker_close_pad = 0x7f080d0e;

    /**
     * speaker_close_pad comes before speaker_close_pre_pad because "pa" sorts before "pr", so they
     * hold d0e and d0f. speakerphone_disable at d13 comes after every speaker_ name because '_'
     * sorts before 'p'.
     */
    public static int meetingsdk_icon_speaker_close_pre_pad = 0x7f080d0f;

    public static int meetingsdk_icon_speaker_mode = 0x7f080d10;

    public static int meetingsdk_icon_speaker_on_pad = 0x7f080d11;

    public static int meetingsdk_icon_speaker_open_pre_pad = 0x7f080d12;

    public static int meetingsdk_icon_speakerphone_disable = 0x7f080d13;

    public static int meetingsdk_icon_speech = 0x7f080d14;

    public static int meetingsdk_icon_spread = 0x7f080d15;

    public static int meetingsdk_icon_spread_bg = 0x7f080d16;

    public static int meetingsdk_icon_spread_white = 0x7f080d17;

    public static int meetingsdk_icon_start_meeting = 0x7f080d18;

    public static int meetingsdk_icon_stopshare = 0x7f080d19;

    public static int meetingsdk_icon_success_checked = 0x7f080d1a;

    public static int meetingsdk_icon_summary_dialog = 0x7f080d1b;

    public static int meetingsdk_icon_switch_camera = 0x7f080d1c;

    public static int meetingsdk_icon_time = 0x7f080d1d;

    public static int meetingsdk_icon_toast_close = 0x7f080d1e;

    public static int meetingsdk_icon_toast_warn = 0x7f080d1f;

    public static int meetingsdk_icon_triangle_down = 0x7f080d20;

    public static int meetingsdk_icon_triangle_down_pad_top = 0x7f080d21;

    public static int meetingsdk_icon_tv_scan = 0x7f080d22;

    public static int meetingsdk_icon_up = 0x7f080d23;

    public static int meetingsdk_icon_upload_log = 0x7f080d24;

    public static int meetingsdk_icon_video = 0x7f080d25;

    public static int meetingsdk_icon_virtual_background = 0x7f080d26;

    public static int meetingsdk_icon_wpp_play = 0x7f080d27;

    public static int meetingsdk_icon_wpp_stop = 0x7f080d28;

    public static int meetingsdk_icon_wx_share_pad = 0x7f080d29;

    /**
     * The icon_ names end at wx_share_pad, 0x7f080d29, and this bare name takes the next value,
     * 0x7f080d2a, because "ico" sorts before "img". Its three numbered _tv_ steps follow in order
     * at d2b, d2c and d2d.
     */
    public static int meetingsdk_img = 0x7f080d2a;

    public static int meetingsdk_img_tv_for_screen_steps_1 = 0x7f080d2b;

    public static int meetingsdk_img_tv_for_screen_steps_2 = 0x7f080d2c;

    public static int meetingsdk_img_tv_for_screen_steps_3 = 0x7f080d2d;

    /**
     * index_ comes before indicator_ because 'e' sorts before 'i' at the fifth letter. The two
     * index_ fields hold d2e and d2f, and indicator_bg_black holds d30.
     */
    public static int meetingsdk_index_video_close_white = 0x7f080d2e;

    public static int meetingsdk_index_video_open_white = 0x7f080d2f;

    public static int meetingsdk_indicator_bg_black = 0x7f080d30;

    public static int meetingsdk_item_network_status_bg = 0x7f080d31;

    public static int meetingsdk_item_network_status_round_bg = 0x7f080d32;

    public static int meetingsdk_item_sharecontent_bg = 0x7f080d33;

    public static int meetingsdk_item_userinfo_bg = 0x7f080d34;

    /**
     * bg2 sorts before big_bg because 'g' comes before 'i' in the second letter. So
     * item_userinfo_bg2 is 0x7f080d35 and item_userinfo_big_bg is 0x7f080d36.
     */
    public static int meetingsdk_item_userinfo_bg2 = 0x7f080d35;

    public static int meetingsdk_item_userinfo_big_bg = 0x7f080d36;

    public static int meetingsdk_join_bt_grey = 0x7f080d37;

    public static int meetingsdk_join_bt_yellow = 0x7f080d38;

    public static int meetingsdk_join_guide_image_two = 0x7f080d39;

    public static int meetingsdk_kw = 0x7f080d3a;

    /**
     * The two style fields differ only in their last character, so they hold adjacent values, d3b
     * and d3c.
     */
    public static int meetingsdk_levellist_audio_anim_style_1 = 0x7f080d3b;

    public static int meetingsdk_levellist_audio_anim_style_2 = 0x7f080d3c;

    public static int meetingsdk_link_device_bar_bg = 0x7f080d3d;

    public static int meetingsdk_list_bg_join_bt = 0x7f080d3e;

    public static int meetingsdk_list_bg_join_bt_grey = 0x7f080d3f;

    public static int meetingsdk_list_delete = 0x7f080d40;

    public static int meetingsdk_list_null = 0x7f080d41;

    public static int meetingsdk_list_tag_bg = 0x7f080d42;

    public static int meetingsdk_loading_bg = 0x7f080d43;

    public static int meetingsdk_main_add_meeting_bg = 0x7f080d44;

    public static int meetingsdk_main_add_meeting_pad_bg = 0x7f080d45;

    public static int meetingsdk_main_booking_meeting_bg = 0x7f080d46;

    public static int meetingsdk_main_meeting_room_bg = 0x7f080d47;

    public static int meetingsdk_main_new_meeting_bg = 0x7f080d48;

    public static int meetingsdk_main_new_meeting_pad_bg = 0x7f080d49;

    public static int meetingsdk_main_projection_bg = 0x7f080d4a;

    public static int meetingsdk_main_schedule_top_bg = 0x7f080d4b;

    public static int meetingsdk_main_whiteboard_bg = 0x7f080d4c;

    public static int meetingsdk_meeting_common_btn_gray_8 = 0x7f080d4d;

    public static int meetingsdk_meeting_seeting_bg = 0x7f080d4e;

    public static int meetingsdk_meeting_shareinfo_popup_bg = 0x7f080d4f;

    /**
     * Only four steps appear in this group, _20 through _80 at d50, d51, d52 and d53, with no _100
     * field. The mic_off and mic_on fields follow at d54 and d55, again off before on.
     */
    public static int meetingsdk_member_audio_level_20 = 0x7f080d50;

    public static int meetingsdk_member_audio_level_40 = 0x7f080d51;

    public static int meetingsdk_member_audio_level_60 = 0x7f080d52;

    public static int meetingsdk_member_audio_level_80 = 0x7f080d53;

    public static int meetingsdk_member_mic_off = 0x7f080d54;

    public static int meetingsdk_member_mic_on = 0x7f080d55;

    public static int meetingsdk_menu = 0x7f080d56;

    public static int meetingsdk_menu_setting = 0x7f080d57;

    public static int meetingsdk_menuitem_checked_bg = 0x7f080d58;

    public static int meetingsdk_minify_icon = 0x7f080d59;

    public static int meetingsdk_multi_func_menu_bg_black = 0x7f080d5a;

    public static int meetingsdk_multi_func_menu_bg_trans = 0x7f080d5b;

    /**
     * multidevice_warn comes after both multi_func_ fields because '_' sorts before 'd'. That puts
     * it at 0x7f080d5c, right after the _trans field at d5b.
     */
    public static int meetingsdk_multidevice_warn = 0x7f080d5c;

    public static int meetingsdk_mune_devices_manager = 0x7f080d5d;

    public static int meetingsdk_mune_doc_perm = 0x7f080d5e;

    public static int meetingsdk_mune_record = 0x7f080d5f;

    public static int meetingsdk_net_bad = 0x7f080d60;

    public static int meetingsdk_net_bad_gray = 0x7f080d61;

    public static int meetingsdk_net_disconnect = 0x7f080d62;

    public static int meetingsdk_net_poor = 0x7f080d63;

    public static int meetingsdk_net_poor_gray = 0x7f080d64;

    /**
     * netstatus comes after all five net_ names because '_' sorts before 's'. It therefore takes
     * 0x7f080d65, after net_poor_gray at d64.
     */
    public static int meetingsdk_netstatus_check_bg = 0x7f080d65;

    public static int meetingsdk_notification_button_bg = 0x7f080d66;

    public static int meetingsdk_notification_logo = 0x7f080d67;

    public static int meetingsdk_otl = 0x7f080d68;

    public static int meetingsdk_oval_gray = 0x7f080d69;

    public static int meetingsdk_over_meeting_icon = 0x7f080d6a;

    public static int meetingsdk_over_meeting_icon_newframe = 0x7f080d6b;

    public static int meetingsdk_pad_usage_entry_bg = 0x7f080d6c;

    public static int meetingsdk_pad_usage_feature_bg = 0x7f080d6d;

    public static int meetingsdk_pad_usage_progress_fill = 0x7f080d6e;

    public static int meetingsdk_pad_usage_progress_track = 0x7f080d6f;

    public static int meetingsdk_pad_usage_upgrade_btn_bg = 0x7f080d70;

    public static int meetingsdk_pdf = 0x7f080d71;

    public static int meetingsdk_phone_preview_bg = 0x7f080d72;

    public static int meetingsdk_phone_quit_fullscreen_bg = 0x7f080d73;

    public static int meetingsdk_phone_quit_fullscreen_icon = 0x7f080d74;

    /**
     * phone_quit_fullscreen_icon sorts before phone_quit_icon because 'f' comes before 'i' after
     * "quit_". This gives the two fields d74 and d75.
     */
    public static int meetingsdk_phone_quit_icon = 0x7f080d75;

    public static int meetingsdk_pop_summary_content = 0x7f080d76;

    public static int meetingsdk_pop_summary_label_bg_shape = 0x7f080d77;

    public static int meetingsdk_popupwindow_camera_close = 0x7f080d78;

    public static int meetingsdk_popupwindow_switch_camera_front = 0x7f080d79;

    public static int meetingsdk_ppt = 0x7f080d7a;

    public static int meetingsdk_preview_back_gray = 0x7f080d7b;

    public static int meetingsdk_preview_back_gray_stroke = 0x7f080d7c;

    public static int meetingsdk_preview_back_white = 0x7f080d7d;

    public static int meetingsdk_preview_back_white_stroke = 0x7f080d7e;

    public static int meetingsdk_preview_expand_down = 0x7f080d7f;

    public static int meetingsdk_preview_expand_up = 0x7f080d80;

    public static int meetingsdk_preview_switch_camera = 0x7f080d81;

    public static int meetingsdk_public_toolbar_close = 0x7f080d82;

    public static int meetingsdk_qrcode_close = 0x7f080d83;

    public static int meetingsdk_qrcode_line = 0x7f080d84;

    public static int meetingsdk_qrcode_photo = 0x7f080d85;

    public static int meetingsdk_quick_chat = 0x7f080d86;

    public static int meetingsdk_quick_chat_bg = 0x7f080d87;

    /**
     * re_upload comes before every record name because '_' sorts before 'c'. It takes 0x7f080d88,
     * and record_float_end follows at d89.
     */
    public static int meetingsdk_re_upload = 0x7f080d88;

    public static int meetingsdk_record_float_end = 0x7f080d89;

    public static int meetingsdk_record_init_ai = 0x7f080d8a;

    public static int meetingsdk_record_init_icon = 0x7f080d8b;

    public static int meetingsdk_record_init_video = 0x7f080d8c;

    public static int meetingsdk_record_lock = 0x7f080d8d;

    /**
     * record_pase comes before record_play because "pa" sorts before "pl", giving d8e and d8f.
     * recording_icon then lands at d90, after every record_ name.
     */
    public static int meetingsdk_record_pase = 0x7f080d8e;

    public static int meetingsdk_record_play = 0x7f080d8f;

    public static int meetingsdk_recording_icon = 0x7f080d90;

    public static int meetingsdk_report = 0x7f080d91;

    public static int meetingsdk_richen_guide_image_one = 0x7f080d92;

    public static int meetingsdk_right_top_corner_round_bg = 0x7f080d93;

    public static int meetingsdk_rili_default = 0x7f080d94;

    public static int meetingsdk_rili_default_new = 0x7f080d95;

    public static int meetingsdk_rili_filter_icon = 0x7f080d96;

    public static int meetingsdk_rili_small_icon = 0x7f080d97;

    public static int meetingsdk_rili_small_icon_new = 0x7f080d98;

    /**
     * ripple_ comes after all the rili_ names because "ril" sorts before "rip". So
     * ripple_creator_selector takes 0x7f080d99, after rili_small_icon_new at d98.
     */
    public static int meetingsdk_ripple_creator_selector = 0x7f080d99;

    public static int meetingsdk_ripple_foreground_grey = 0x7f080d9a;

    public static int meetingsdk_ripple_foreground_white_grey = 0x7f080d9b;

    public static int meetingsdk_rotate_icon = 0x7f080d9c;

    public static int meetingsdk_round_corner_button_red = 0x7f080d9d;

    public static int meetingsdk_round_corner_button_white = 0x7f080d9e;

    public static int meetingsdk_round_corner_fullscreen_bg = 0x7f080d9f;

    public static int meetingsdk_round_corner_fullscreen_bg_pad = 0x7f080da0;

    public static int meetingsdk_round_shape_bg = 0x7f080da1;

    public static int meetingsdk_round_shape_bg_black = 0x7f080da2;

    public static int meetingsdk_round_shape_gray_num_bg = 0x7f080da3;

    public static int meetingsdk_rv_item_bg_blue_stroke = 0x7f080da4;

    public static int meetingsdk_rv_item_unjoin_bg_gray = 0x7f080da5;

    public static int meetingsdk_rv_item_white_bg = 0x7f080da6;

    public static int meetingsdk_scan_tv = 0x7f080da7;

    public static int meetingsdk_screenshare_item_icon = 0x7f080da8;

    /**
     * The seeting_more_ group runs in the text order of its suffixes, bell, clock, location, mask,
     * msg and recycle, with values da9 through dae.
     */
    public static int meetingsdk_seeting_more_bell = 0x7f080da9;

    public static int meetingsdk_seeting_more_clock = 0x7f080daa;

    public static int meetingsdk_seeting_more_location = 0x7f080dab;

    public static int meetingsdk_seeting_more_mask = 0x7f080dac;

    public static int meetingsdk_seeting_more_msg = 0x7f080dad;

    public static int meetingsdk_seeting_more_recycle = 0x7f080dae;

    public static int meetingsdk_sel_blue_whit_stroke_edeff2 = 0x7f080daf;

    public static int meetingsdk_setting_button_selector_rectangle = 0x7f080db0;

    public static int meetingsdk_setting_gray_icon = 0x7f080db1;

    /**
     * The shape_ names continue the same order: the three shape_ai_ fields come first at db2, db3
     * and db4, and shape_bg_ follows because "ai" sorts before "bg".
     */
    public static int meetingsdk_shape_ai_assistant_badge_bg = 0x7f080db2;

    public static int meetingsdk_shape_ai_bot_hosting_bg = 0x7f080db3;

    public static int meetingsdk_shape_ai_bot_online_dot = 0x7f080db4;

    public static int meetingsdk_shape_bg_config_dialog = 0x7f080db5;

    public static int meetingsdk_shape_bg_wait_dialog = 0x7f080db6;

    public static int meetingsdk_shape_btn_blue_dark_ui = 0x7f080db7;

    public static int meetingsdk_shape_btn_gray_dark_ui = 0x7f080db8;

    public static int meetingsdk_shape_detail_add = 0x7f080db9;

    public static int meetingsdk_shape_detail_btn_gray = 0x7f080dba;

    public static int meetingsdk_shape_detail_list_item_status = 0x7f080dbb;

    public static int meetingsdk_shape_detail_name_tag = 0x7f080dbc;

    public static int meetingsdk_shape_detail_popup_bg = 0x7f080dbd;

    public static int meetingsdk_shape_edit_code_popup_bg = 0x7f080dbe;

    public static int meetingsdk_shape_ffffff_corner4 = 0x7f080dbf;

    public static int meetingsdk_shape_for_screen_device = 0x7f080dc0;

    public static int meetingsdk_shape_home_btn_join = 0x7f080dc1;

    public static int meetingsdk_shape_home_tab = 0x7f080dc2;

    public static int meetingsdk_shape_invite_member_bg_border = 0x7f080dc3;

    public static int meetingsdk_shape_invite_member_bg_border_bottom = 0x7f080dc4;

    public static int meetingsdk_shape_nickname_editext = 0x7f080dc5;

    public static int meetingsdk_shape_nickname_editext_new = 0x7f080dc6;

    public static int meetingsdk_shape_oval_red = 0x7f080dc7;

    public static int meetingsdk_shape_oval_white = 0x7f080dc8;

    public static int meetingsdk_shape_pad_diaolog_bg_r12 = 0x7f080dc9;

    public static int meetingsdk_shape_pad_diaolog_white_r12 = 0x7f080dca;

    public static int meetingsdk_shape_pincode_background = 0x7f080dcb;

    /**
     * A digit sorts before any letter, so shape_round_757a81_4 comes first in the shape_round_
     * group at 0x7f080dcc, ahead of shape_round_bg_ at dcd.
     */
    public static int meetingsdk_shape_round_757a81_4 = 0x7f080dcc;

    /**
     * bottom_4 comes before bottom_bottom_4 and bottom_top_4 because '4' sorts before 'b' and 't'.
     * The three fields take dcd, dce and dcf in that order.
     */
    public static int meetingsdk_shape_round_bg_bottom_4 = 0x7f080dcd;

    public static int meetingsdk_shape_round_bg_bottom_bottom_4 = 0x7f080dce;

    public static int meetingsdk_shape_round_bg_bottom_top_4 = 0x7f080dcf;

    public static int meetingsdk_shape_round_bg_dark = 0x7f080dd0;

    public static int meetingsdk_shape_round_bg_public_normal = 0x7f080dd1;

    /**
     * shape_round_blue at dd2 sits between bg_ and btn_ because "bg" sorts before "bl", which
     * sorts before "bt".
     */
    public static int meetingsdk_shape_round_blue = 0x7f080dd2;

    public static int meetingsdk_shape_round_btn_blue = 0x7f080dd3;

    public static int meetingsdk_shape_round_btn_blue_2 = 0x7f080dd4;

    public static int meetingsdk_shape_round_btn_blue_disable = 0x7f080dd5;

    public static int meetingsdk_shape_round_btn_grey = 0x7f080dd6;

    public static int meetingsdk_shape_round_btn_grey_2 = 0x7f080dd7;

    public static int meetingsdk_shape_round_btn_white = 0x7f080dd8;

    public static int meetingsdk_shape_round_bubble = 0x7f080dd9;

    public static int meetingsdk_shape_round_bubble_pad = 0x7f080dda;

    public static int meetingsdk_shape_round_captions = 0x7f080ddb;

    /**
     * chatbubble comes before both chatpanel names because 'b' sorts before 'p'. This puts
     * chatbubble at ddc, chatpanel_msg at ddd and chatpanel_white_msg at dde.
     */
    public static int meetingsdk_shape_round_chatbubble = 0x7f080ddc;

    public static int meetingsdk_shape_round_chatpanel_msg = 0x7f080ddd;

    public static int meetingsdk_shape_round_chatpanel_white_msg = 0x7f080dde;

    public static int meetingsdk_shape_round_common_bg_8 = 0x7f080ddf;

    public static int meetingsdk_shape_round_corner_bg = 0x7f080de0;

    public static int meetingsdk_shape_round_corner_yellow_bg = 0x7f080de1;

    /**
     * The block ends here. Since 0x7f080de2 − 0x7f080c9e = 0x144 = 324, there are 325 fields in a
     * row with no gaps and no repeats. Because these numbers are plain values with no link back to
     * their names, a caller that stores one elsewhere ties that stored number to this exact table.
     * Reading the field each time keeps the caller in line with whatever the table holds.
     */
    public static int meetingsdk_shape_round_grady_4 = 0x7f080de2;
}
