/*
 * Holds a flat table of named integers, one public static int per name, with no methods and no
 * behaviour beyond class initialization assigning each field its hex literal. Every value starts
 * with 0x7f0a, and the low 16 bits climb by exactly one, from 0x0545 on the first field to 0x06c2
 * on the last, so the 382 fields form one unbroken run. The names sit in ascending character-code
 * order, which is also the order of their values. Read as an Android resource identifier, 0x7f is
 * the package byte, 0x0a the type byte shared by every field here, and the low half the entry
 * index. Nothing in the class links one field to another, so each name is read on its own.
 */
package cn.norvavio.yun;

/**
 * Final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but every member is static, so an instance carries no state. The class is
 * initialized on first access to any of its fields, and that runs all 382 assignments together
 * before the read returns.
 */
public final class R$id {
    /**
     * These fields are static but not final, so they are not compile-time constants. javac does
     * not copy their values into the classes that read them, so each read goes through the field
     * at run time. A field here also cannot be a case label in a switch, since a case label needs
     * a constant expression. This value, 0x7f0a0545, is 2131363141 in decimal. The top byte 0x7f
     * keeps the sign bit clear, so this and every later value is a positive int.
     */
    public static int gnet_comment_laser_recycler          = 0x7f0a0545;
    /**
     * Each field is one above the field before it: 0x0546 follows 0x0545. Because neighbours
     * differ by exactly one, there is no spare value between them. A new name placed in its sorted
     * spot, with the step of one kept, would shift every value after it.
     */
    public static int gnet_comment_more_container          = 0x7f0a0546;
    /**
     * The order goes by character code, not by whole words. gnet_commet_status_img comes after
     * gnet_comment_more_container because the two names first differ at n versus t, and n has the
     * lower code.
     */
    public static int gnet_commet_status_img               = 0x7f0a0547;
    public static int gnet_complete_container              = 0x7f0a0548;
    /**
     * The gnet_conf_setting_ names fill 0x0549 through 0x0564, which is 28 consecutive values.
     * Their shared prefix keeps them next to each other in sorted order.
     */
    public static int gnet_conf_setting_content            = 0x7f0a0549;
    public static int gnet_conf_setting_divider            = 0x7f0a054a;
    /**
     * A name that is a prefix of a longer one sorts first. So gnet_conf_setting_divider, divider2
     * and divider3 take 0x054a, 0x054b and 0x054c in that order.
     */
    public static int gnet_conf_setting_divider2           = 0x7f0a054b;
    public static int gnet_conf_setting_divider3           = 0x7f0a054c;
    public static int gnet_conf_setting_hint               = 0x7f0a054d;
    /**
     * gnet_conf_setting_main (0x054e) comes before gnet_conf_setting_name (0x054f) because m has a
     * lower code than n.
     */
    public static int gnet_conf_setting_main              = 0x7f0a054e;
    public static int gnet_conf_setting_name               = 0x7f0a054f;
    public static int gnet_conf_setting_select_arrow       = 0x7f0a0550;
    public static int gnet_conf_setting_select_content     = 0x7f0a0551;
    public static int gnet_conf_setting_select_hint        = 0x7f0a0552;
    public static int gnet_conf_setting_select_item        = 0x7f0a0553;
    public static int gnet_conf_setting_select_item_divider = 0x7f0a0554;
    public static int gnet_conf_setting_select_name        = 0x7f0a0555;
    /**
     * The three gnet_conf_setting_skin_color_ fields come before skin_dark because c sorts before
     * d. Their digit suffixes 1 to 3 match 0x0556 to 0x0558 only because each suffix is a single
     * digit.
     */
    public static int gnet_conf_setting_skin_color_1       = 0x7f0a0556;
    public static int gnet_conf_setting_skin_color_2       = 0x7f0a0557;
    public static int gnet_conf_setting_skin_color_3       = 0x7f0a0558;
    /**
     * gnet_conf_setting_skin_dark, skin_dark_bg and skin_dark_text run 0x0559 to 0x055b. The
     * shortest of the three comes first by the prefix rule.
     */
    public static int gnet_conf_setting_skin_dark          = 0x7f0a0559;
    public static int gnet_conf_setting_skin_dark_bg       = 0x7f0a055a;
    public static int gnet_conf_setting_skin_dark_text     = 0x7f0a055b;
    public static int gnet_conf_setting_skin_light         = 0x7f0a055c;
    public static int gnet_conf_setting_skin_light_bg      = 0x7f0a055d;
    public static int gnet_conf_setting_skin_light_text    = 0x7f0a055e;
    public static int gnet_conf_setting_status_bar         = 0x7f0a055f;
    public static int gnet_conf_setting_switch             = 0x7f0a0560;
    public static int gnet_conf_setting_switch_divider     = 0x7f0a0561;
    public static int gnet_conf_setting_switch_hint        = 0x7f0a0562;
    public static int gnet_conf_setting_switch_main       = 0x7f0a0563;
    public static int gnet_conf_setting_switch_name        = 0x7f0a0564;
    /**
     * gnet_container at 0x0565 follows the last gnet_conf_setting_ entry, 0x0564. The prefixes
     * conf and cont first differ at f versus t.
     */
    public static int gnet_container                       = 0x7f0a0565;
    /**
     * The four gnet_count_down_ fields take 0x0566 to 0x0569. cou sorts after con and before cs,
     * so they fall between gnet_container and gnet_cs_titlebar.
     */
    public static int gnet_count_down_button               = 0x7f0a0566;
    public static int gnet_count_down_layout               = 0x7f0a0567;
    public static int gnet_count_down_sharp                = 0x7f0a0568;
    public static int gnet_count_down_tip                  = 0x7f0a0569;
    public static int gnet_cs_titlebar                     = 0x7f0a056a;
    public static int gnet_current_interaction             = 0x7f0a056b;
    public static int gnet_custom_place_hold_attend        = 0x7f0a056c;
    public static int gnet_custom_place_hold_img           = 0x7f0a056d;
    /**
     * Here the digit suffix and the value agree. gnet_data_item1 is 0x056e, and gnet_data_itemN is
     * 0x056e + N - 1, so item9 is 0x0576. This holds only because every suffix is one digit; the
     * gnet_pool_view_ fields show where it fails.
     */
    public static int gnet_data_item1                      = 0x7f0a056e;
    public static int gnet_data_item2                      = 0x7f0a056f;
    public static int gnet_data_item3                      = 0x7f0a0570;
    public static int gnet_data_item4                      = 0x7f0a0571;
    public static int gnet_data_item5                      = 0x7f0a0572;
    public static int gnet_data_item6                      = 0x7f0a0573;
    public static int gnet_data_item7                      = 0x7f0a0574;
    public static int gnet_data_item8                      = 0x7f0a0575;
    public static int gnet_data_item9                      = 0x7f0a0576;
    /**
     * The gnet_data_user_ fields follow gnet_data_item9 because u sorts after i. They take the
     * next three values, 0x0577 to 0x0579.
     */
    public static int gnet_data_user_audio_view            = 0x7f0a0577;
    public static int gnet_data_user_avatar_container      = 0x7f0a0578;
    public static int gnet_data_user_container             = 0x7f0a0579;
    /**
     * gnet_desc at 0x057a comes after every gnet_data_ name because e sorts after a, and before
     * the gnet_desktop_ names by the prefix rule.
     */
    public static int gnet_desc                            = 0x7f0a057a;
    public static int gnet_desktop_comment_layout         = 0x7f0a057b;
    public static int gnet_desktop_loading_icon            = 0x7f0a057c;
    public static int gnet_desktop_loading_layout          = 0x7f0a057d;
    public static int gnet_desktop_loading_name            = 0x7f0a057e;
    public static int gnet_desktop_loading_tip             = 0x7f0a057f;
    /**
     * gnet_desktop_view_fling (0x0580) closes the gnet_desktop_ run that began at 0x057b with
     * gnet_desktop_comment_layout, six values in all.
     */
    public static int gnet_desktop_view_fling              = 0x7f0a0580;
    public static int gnet_dialog_dp_loading               = 0x7f0a0581;
    public static int gnet_dialog_dp_loading_txt          = 0x7f0a0582;
    /**
     * Digits have lower codes than lowercase letters. So gnet_dialog_live_channel_1 (0x0583) comes
     * before _ctn (0x0584), while _title_1 and _title_2 close the group at 0x0589 and 0x058a.
     */
    public static int gnet_dialog_live_channel_1          = 0x7f0a0583;
    public static int gnet_dialog_live_channel_ctn        = 0x7f0a0584;
    public static int gnet_dialog_live_channel_list       = 0x7f0a0585;
    public static int gnet_dialog_live_channel_mask       = 0x7f0a0586;
    public static int gnet_dialog_live_channel_menu       = 0x7f0a0587;
    public static int gnet_dialog_live_channel_scroll     = 0x7f0a0588;
    public static int gnet_dialog_live_channel_title_1    = 0x7f0a0589;
    public static int gnet_dialog_live_channel_title_2    = 0x7f0a058a;
    /**
     * The gnet_doc_ names span 0x058b to 0x059c, 18 values. Underscore-separated words are
     * compared character by character like any other text.
     */
    public static int gnet_doc_btn_share                  = 0x7f0a058b;
    public static int gnet_doc_close                      = 0x7f0a058c;
    public static int gnet_doc_list_layout                = 0x7f0a058d;
    public static int gnet_doc_load                       = 0x7f0a058e;
    public static int gnet_doc_operation_layout          = 0x7f0a058f;
    public static int gnet_doc_select_checkbox          = 0x7f0a0590;
    public static int gnet_doc_select_empty               = 0x7f0a0591;
    public static int gnet_doc_select_empty_img           = 0x7f0a0592;
    public static int gnet_doc_select_empty_text           = 0x7f0a0593;
    public static int gnet_doc_select_icon                = 0x7f0a0594;
    public static int gnet_doc_select_layout              = 0x7f0a0595;
    public static int gnet_doc_select_rv                  = 0x7f0a0596;
    public static int gnet_doc_select_title               = 0x7f0a0597;
    public static int gnet_doc_status_bar                 = 0x7f0a0598;
    public static int gnet_doc_title                       = 0x7f0a0599;
    public static int gnet_doc_title_bar                  = 0x7f0a059a;
    public static int gnet_doc_url_input                  = 0x7f0a059b;
    public static int gnet_doc_webview                   = 0x7f0a059c;
    /**
     * gnet_doc_webview (0x059c) and gnet_document_media_container (0x059d) are neighbours. After
     * gnet_doc the next character is an underscore in one and u in the other, and an underscore
     * has the lower code.
     */
    public static int gnet_document_media_container       = 0x7f0a059d;
    public static int gnet_emoji_container                = 0x7f0a059e;
    public static int gnet_eraser_seekbar                 = 0x7f0a059f;
    public static int gnet_exit                            = 0x7f0a05a0;
    public static int gnet_exit_meeting                    = 0x7f0a05a1;
    public static int gnet_feedback                        = 0x7f0a05a2;
    public static int gnet_feedback_content_et            = 0x7f0a05a3;
    public static int gnet_feedback_toolbar               = 0x7f0a05a4;
    public static int gnet_final_exit_tip                  = 0x7f0a05a5;
    /**
     * gnet_fl_net_warning sorts ahead of every gnet_float_ name because an underscore (0x5F) has a
     * lower code than o (0x6F).
     */
    public static int gnet_fl_net_warning                 = 0x7f0a05a6;
    public static int gnet_float_window_ctn               = 0x7f0a05a7;
    public static int gnet_float_window_side_bg           = 0x7f0a05a8;
    public static int gnet_float_window_side_ctn          = 0x7f0a05a9;
    public static int gnet_float_window_side_img          = 0x7f0a05aa;
    public static int gnet_float_window_split             = 0x7f0a05ab;
    /**
     * gnet_flow_barrage_emoji (0x05ac) follows gnet_float_window_split (0x05ab) because flow and
     * float first differ at w versus a.
     */
    public static int gnet_flow_barrage_emoji             = 0x7f0a05ac;
    public static int gnet_group_chat_msg_image           = 0x7f0a05ad;
    /**
     * The gnet_handup_ names take 30 consecutive values, 0x05ae to 0x05cb. Names nested under one
     * prefix, such as the _collapse_ and _expand_ groups, stay together inside that range.
     */
    public static int gnet_handup_bar                     = 0x7f0a05ae;
    public static int gnet_handup_btn                     = 0x7f0a05af;
    public static int gnet_handup_collapse_content_ct     = 0x7f0a05b0;
    public static int gnet_handup_collapse_lt             = 0x7f0a05b1;
    public static int gnet_handup_collapse_msg_et         = 0x7f0a05b2;
    /**
     * gnet_handup_collapse_msg_et (0x05b2) comes just before gnet_handup_collapse_msg_helper_iv
     * (0x05b3) because e sorts before h.
     */
    public static int gnet_handup_collapse_msg_helper_iv = 0x7f0a05b3;
    public static int gnet_handup_collapse_send_btn      = 0x7f0a05b4;
    public static int gnet_handup_content_lt             = 0x7f0a05b5;
    public static int gnet_handup_emoji_panel            = 0x7f0a05b6;
    public static int gnet_handup_expand_action_ct       = 0x7f0a05b7;
    public static int gnet_handup_expand_close_iv         = 0x7f0a05b8;
    public static int gnet_handup_expand_content_ct      = 0x7f0a05b9;
    public static int gnet_handup_expand_emoji_iv         = 0x7f0a05ba;
    public static int gnet_handup_expand_lt               = 0x7f0a05bb;
    public static int gnet_handup_expand_msg_et          = 0x7f0a05bc;
    /**
     * Length plays no part in the order. The long gnet_handup_expand_photo_content_end_barrier
     * (0x05bd) comes before the shorter ..._photo_content_iv (0x05be) because e sorts before i.
     */
    public static int gnet_handup_expand_photo_content_end_barrier = 0x7f0a05bd;
    public static int gnet_handup_expand_photo_content_iv = 0x7f0a05be;
    public static int gnet_handup_expand_photo_iv         = 0x7f0a05bf;
    public static int gnet_handup_expand_send_btn         = 0x7f0a05c0;
    public static int gnet_handup_expand_top_container   = 0x7f0a05c1;
    /**
     * gnet_handup_item at 0x05c2 comes before its longer extensions _avatar, _front and _name,
     * which take 0x05c3 to 0x05c5.
     */
    public static int gnet_handup_item                     = 0x7f0a05c2;
    public static int gnet_handup_item_avatar            = 0x7f0a05c3;
    public static int gnet_handup_item_front            = 0x7f0a05c4;
    public static int gnet_handup_item_name              = 0x7f0a05c5;
    public static int gnet_handup_list_text               = 0x7f0a05c6;
    public static int gnet_handup_msg_clear_tv           = 0x7f0a05c7;
    public static int gnet_handup_msg_edit_tv            = 0x7f0a05c8;
    public static int gnet_handup_photo_clear_iv          = 0x7f0a05c9;
    public static int gnet_handup_red_dot               = 0x7f0a05ca;
    public static int gnet_handup_status_bar            = 0x7f0a05cb;
    public static int gnet_history_prize_img              = 0x7f0a05cc;
    public static int gnet_history_prize_layout            = 0x7f0a05cd;
    public static int gnet_history_prize_recycler         = 0x7f0a05ce;
    public static int gnet_history_prize_txt              = 0x7f0a05cf;
    /**
     * gnet_horizon (0x05d0) falls between gnet_history_prize_txt and gnet_hotwords_group because
     * hor sorts after his and before hot.
     */
    public static int gnet_horizon                         = 0x7f0a05d0;
    public static int gnet_hotwords_group                 = 0x7f0a05d1;
    public static int gnet_ic_prize                       = 0x7f0a05d2;
    public static int gnet_im_webview                     = 0x7f0a05d3;
    public static int gnet_input_top_layout               = 0x7f0a05d4;
    public static int gnet_interaction_back_img           = 0x7f0a05d5;
    public static int gnet_interaction_recycler           = 0x7f0a05d6;
    public static int gnet_interaction_txt                = 0x7f0a05d7;
    /**
     * The gnet_iv_ names run from 0x05d8 to 0x05eb, 20 consecutive values.
     */
    public static int gnet_iv_back                         = 0x7f0a05d8;
    public static int gnet_iv_battery                      = 0x7f0a05d9;
    public static int gnet_iv_chat_image_fail              = 0x7f0a05da;
    public static int gnet_iv_chat_msg_content            = 0x7f0a05db;
    public static int gnet_iv_close                        = 0x7f0a05dc;
    /**
     * gnet_iv_full_screen and gnet_iv_fullscreen are two separate fields with different values,
     * 0x05dd and 0x05de. The one with the underscore comes first because an underscore has a lower
     * code than s.
     */
    public static int gnet_iv_full_screen                 = 0x7f0a05dd;
    public static int gnet_iv_fullscreen                   = 0x7f0a05de;
    public static int gnet_iv_icon                         = 0x7f0a05df;
    public static int gnet_iv_play                         = 0x7f0a05e0;
    public static int gnet_iv_promo_close                  = 0x7f0a05e1;
    public static int gnet_iv_refresh                      = 0x7f0a05e2;
    public static int gnet_iv_replay                       = 0x7f0a05e3;
    public static int gnet_iv_share                        = 0x7f0a05e4;
    public static int gnet_iv_skip                         = 0x7f0a05e5;
    public static int gnet_iv_start_play                   = 0x7f0a05e6;
    public static int gnet_iv_stop_fullscreen              = 0x7f0a05e7;
    public static int gnet_iv_thumb                        = 0x7f0a05e8;
    public static int gnet_iv_wifi_check_progress          = 0x7f0a05e9;
    public static int gnet_iv_wifi_check_start             = 0x7f0a05ea;
    public static int gnet_iv_wifi_check_state            = 0x7f0a05eb;
    public static int gnet_join_prize_btn                 = 0x7f0a05ec;
    public static int gnet_join_word_btn_divider          = 0x7f0a05ed;
    public static int gnet_join_word_et_divider           = 0x7f0a05ee;
    public static int gnet_keyboard_edit                  = 0x7f0a05ef;
    public static int gnet_keyboard_send                  = 0x7f0a05f0;
    /**
     * gnet_layout_message_input (0x05f1) comes before every gnet_leave_ name because la sorts
     * before le.
     */
    public static int gnet_layout_message_input            = 0x7f0a05f1;
    public static int gnet_leave_live_btn_bottom          = 0x7f0a05f2;
    public static int gnet_leave_live_btn_top              = 0x7f0a05f3;
    public static int gnet_leave_live_dialog_tip_txt      = 0x7f0a05f4;
    public static int gnet_leave_live_tip                  = 0x7f0a05f5;
    public static int gnet_leave_live_title                = 0x7f0a05f6;
    /**
     * The gnet_leave_meeting_dialog_ fields take 0x05f7 to 0x05fd. Their last words, cancel_btn
     * through tip_txt, decide their order within the block.
     */
    public static int gnet_leave_meeting_dialog_cancel_btn = 0x7f0a05f7;
    public static int gnet_leave_meeting_dialog_checkbox   = 0x7f0a05f8;
    public static int gnet_leave_meeting_dialog_checkbox_txt = 0x7f0a05f9;
    public static int gnet_leave_meeting_dialog_ending_btn = 0x7f0a05fa;
    public static int gnet_leave_meeting_dialog_leave_btn  = 0x7f0a05fb;
    public static int gnet_leave_meeting_dialog_left_btn   = 0x7f0a05fc;
    public static int gnet_leave_meeting_dialog_tip_txt   = 0x7f0a05fd;
    public static int gnet_leave_meeting_recording_btn_bottom = 0x7f0a05fe;
    public static int gnet_leave_meeting_recording_btn_top = 0x7f0a05ff;
    public static int gnet_leave_meeting_recording_detail  = 0x7f0a0600;
    public static int gnet_leave_meeting_recording_tip     = 0x7f0a0601;
    public static int gnet_leave_meeting_recording_title   = 0x7f0a0602;
    public static int gnet_leave_waiting_room_dialog_content = 0x7f0a0603;
    /**
     * gnet_list_ (0x0604) follows gnet_leave_waiting_room_dialog_content (0x0603) because li sorts
     * after le. The trailing underscore is part of the field name and is kept as written.
     */
    public static int gnet_list_                           = 0x7f0a0604;
    public static int gnet_live_barrage_layout_ctn         = 0x7f0a0605;
    public static int gnet_live_barrage_surfaceview       = 0x7f0a0606;
    public static int gnet_live_btn                        = 0x7f0a0607;
    public static int gnet_live_duration                   = 0x7f0a0608;
    public static int gnet_live_layout                    = 0x7f0a0609;
    public static int gnet_live_started                   = 0x7f0a060a;
    /**
     * The gnet_ll_ names come after gnet_live_started because at the third letter l sorts after i.
     * They take 0x060b to 0x060f.
     */
    public static int gnet_ll_bottom_container             = 0x7f0a060b;
    public static int gnet_ll_center_container             = 0x7f0a060c;
    public static int gnet_ll_replay                       = 0x7f0a060d;
    public static int gnet_ll_share                        = 0x7f0a060e;
    public static int gnet_ll_title_container              = 0x7f0a060f;
    public static int gnet_load_text                       = 0x7f0a0610;
    public static int gnet_loading                         = 0x7f0a0611;
    public static int gnet_lock                            = 0x7f0a0612;
    public static int gnet_lottie_anim_view               = 0x7f0a0613;
    /**
     * The gnet_meeting_ names fill 0x0614 to 0x061c, nine values. gnet_meeting_status_bar and its
     * longer form _01 sit next to each other at 0x0617 and 0x0618.
     */
    public static int gnet_meeting_aisubtitle_dialog_content = 0x7f0a0614;
    public static int gnet_meeting_bar_bottom              = 0x7f0a0615;
    public static int gnet_meeting_screen_rotate            = 0x7f0a0616;
    public static int gnet_meeting_status_bar               = 0x7f0a0617;
    public static int gnet_meeting_status_bar_01           = 0x7f0a0618;
    public static int gnet_meeting_title_bar               = 0x7f0a0619;
    public static int gnet_meeting_title_bar_handup         = 0x7f0a061a;
    public static int gnet_meeting_toolbar_item_container = 0x7f0a061b;
    public static int gnet_meeting_toolbar_top              = 0x7f0a061c;
    public static int gnet_name_layout                     = 0x7f0a061d;
    public static int gnet_net_disconnect_appbar          = 0x7f0a061e;
    public static int gnet_open                             = 0x7f0a061f;
    public static int gnet_packet_img                       = 0x7f0a0620;
    public static int gnet_packet_layout                    = 0x7f0a0621;
    public static int gnet_pager_item_view                 = 0x7f0a0622;
    public static int gnet_pb_bottom_progress              = 0x7f0a0623;
    /**
     * gnet_pb_loading (0x0624) comes ahead of _qq and _ring by the prefix rule. All three follow
     * gnet_pb_bottom_progress because b sorts before l.
     */
    public static int gnet_pb_loading                      = 0x7f0a0624;
    public static int gnet_pb_loading_qq                   = 0x7f0a0625;
    public static int gnet_pb_loading_ring                 = 0x7f0a0626;
    public static int gnet_play_btn                        = 0x7f0a0627;
    /**
     * The double underscore in gnet_pool__item1 makes the four gnet_pool__item names sort before
     * gnet_pool_page. After gnet_pool_, an underscore (0x5F) has a lower code than p (0x70).
     */
    public static int gnet_pool__item1                     = 0x7f0a0628;
    public static int gnet_pool__item2                     = 0x7f0a0629;
    public static int gnet_pool__item3                     = 0x7f0a062a;
    public static int gnet_pool__item4                     = 0x7f0a062b;
    public static int gnet_pool_page                       = 0x7f0a062c;
    public static int gnet_pool_page_icon                  = 0x7f0a062d;
    public static int gnet_pool_page_text                  = 0x7f0a062e;
    public static int gnet_pool_user_camera_error         = 0x7f0a062f;
    public static int gnet_pool_user_share                 = 0x7f0a0630;
    /**
     * Order follows characters, not numbers. gnet_pool_view_11 (0x0633) and _12 (0x0634) sit
     * between _1 (0x0632) and _2 (0x0635), so a value cannot be found by adding a suffix to
     * gnet_pool_view_0. 0x0631 + 2 is 0x0633, which belongs to _11, not _2.
     */
    public static int gnet_pool_view_0                     = 0x7f0a0631;
    public static int gnet_pool_view_1                     = 0x7f0a0632;
    public static int gnet_pool_view_11                    = 0x7f0a0633;
    public static int gnet_pool_view_12                    = 0x7f0a0634;
    public static int gnet_pool_view_2                     = 0x7f0a0635;
    public static int gnet_pool_view_3                     = 0x7f0a0636;
    public static int gnet_pool_view_4                     = 0x7f0a0637;
    public static int gnet_pool_view_5                     = 0x7f0a0638;
    public static int gnet_pool_view_6                     = 0x7f0a0639;
    /**
     * The gnet_prize_ names span 0x063a to 0x065b, 34 values. Nested prefixes such as _address_
     * and _name_ keep their members together inside that range.
     */
    public static int gnet_prize_address                   = 0x7f0a063a;
    public static int gnet_prize_address_address          = 0x7f0a063b;
    /**
     * gnet_prize_address_address_star (0x063c) directly follows gnet_prize_address_address
     * (0x063b) by the prefix rule.
     */
    public static int gnet_prize_address_address_star      = 0x7f0a063c;
    public static int gnet_prize_address_country           = 0x7f0a063d;
    public static int gnet_prize_address_name             = 0x7f0a063e;
    public static int gnet_prize_address_phone            = 0x7f0a063f;
    public static int gnet_prize_address_tip               = 0x7f0a0640;
    public static int gnet_prize_address_title             = 0x7f0a0641;
    public static int gnet_prize_arrow                     = 0x7f0a0642;
    public static int gnet_prize_btn                       = 0x7f0a0643;
    public static int gnet_prize_close                     = 0x7f0a0644;
    public static int gnet_prize_count                     = 0x7f0a0645;
    public static int gnet_prize_count_edit                = 0x7f0a0646;
    public static int gnet_prize_count_layout             = 0x7f0a0647;
    public static int gnet_prize_create_time               = 0x7f0a0648;
    public static int gnet_prize_detail                    = 0x7f0a0649;
    public static int gnet_prize_launch                    = 0x7f0a064a;
    public static int gnet_prize_launch_close_layout     = 0x7f0a064b;
    public static int gnet_prize_name                      = 0x7f0a064c;
    public static int gnet_prize_name_count               = 0x7f0a064d;
    public static int gnet_prize_name_edit                = 0x7f0a064e;
    public static int gnet_prize_name_error               = 0x7f0a064f;
    public static int gnet_prize_name_layout              = 0x7f0a0650;
    public static int gnet_prize_number                   = 0x7f0a0651;
    public static int gnet_prize_number_error               = 0x7f0a0652;
    public static int gnet_prize_number_tip                 = 0x7f0a0653;
    public static int gnet_prize_phone                      = 0x7f0a0654;
    public static int gnet_prize_result_ctn                 = 0x7f0a0655;
    public static int gnet_prize_submit                     = 0x7f0a0656;
    /**
     * gnet_prize_tip (0x0657) and _tip_layout (0x0658) come before gnet_prize_title (0x0659)
     * because tip and tit first differ at p versus t.
     */
    public static int gnet_prize_tip                         = 0x7f0a0657;
    public static int gnet_prize_tip_layout                 = 0x7f0a0658;
    public static int gnet_prize_title                       = 0x7f0a0659;
    public static int gnet_prize_txt                         = 0x7f0a065a;
    public static int gnet_prize_waiting                     = 0x7f0a065b;
    /**
     * gnet_pro_percent (0x065c) follows the gnet_prize_ block because pri sorts before pro. It
     * also precedes gnet_progress_bar_chat_msg because an underscore sorts before g.
     */
    public static int gnet_pro_percent                       = 0x7f0a065c;
    public static int gnet_progress_bar_chat_msg          = 0x7f0a065d;
    /**
     * The gnet_record_ fields run 0x065e to 0x0664. Each name comes just before its own _container
     * variant, for example gnet_record_audio at 0x065e and gnet_record_audio_container at 0x0661.
     */
    public static int gnet_record_audio                     = 0x7f0a065e;
    public static int gnet_record_audio_and_video          = 0x7f0a065f;
    public static int gnet_record_audio_and_video_container = 0x7f0a0660;
    public static int gnet_record_audio_container          = 0x7f0a0661;
    public static int gnet_record_start                     = 0x7f0a0662;
    public static int gnet_record_stt                       = 0x7f0a0663;
    public static int gnet_record_stt_container            = 0x7f0a0664;
    /**
     * The gnet_red_packet_ names come after gnet_record_ because rec and red first differ at c
     * versus d.
     */
    public static int gnet_red_packet_close                = 0x7f0a0665;
    public static int gnet_red_packet_status               = 0x7f0a0666;
    public static int gnet_red_packet_title                = 0x7f0a0667;
    public static int gnet_result_action_txt             = 0x7f0a0668;
    public static int gnet_result_close                  = 0x7f0a0669;
    public static int gnet_result_img                    = 0x7f0a066a;
    public static int gnet_result_title_main             = 0x7f0a066b;
    public static int gnet_result_title_secondary        = 0x7f0a066c;
    public static int gnet_role_name                      = 0x7f0a066d;
    public static int gnet_rtmp_player_view_loading      = 0x7f0a066e;
    public static int gnet_rtmp_player_view_surface_container = 0x7f0a066f;
    /**
     * gnet_seekBar keeps its capital B. It sorts after the gnet_rtmp_ names and before
     * gnet_setting_ because see comes before set.
     */
    public static int gnet_seekBar                       = 0x7f0a0670;
    public static int gnet_setting_title_bar_back         = 0x7f0a0671;
    public static int gnet_setting_title_bar_more         = 0x7f0a0672;
    public static int gnet_setting_title_bar_save         = 0x7f0a0673;
    public static int gnet_setting_title_bar_text         = 0x7f0a0674;
    public static int gnet_split_line                    = 0x7f0a0675;
    public static int gnet_start_time                    = 0x7f0a0676;
    /**
     * The gnet_subtitle_ names take 0x0677 to 0x067e. The _btn_ names sort before _edit, _expand
     * and _shrink because b has the lowest code of those first letters.
     */
    public static int gnet_subtitle_btn_expand            = 0x7f0a0677;
    public static int gnet_subtitle_btn_expand_close     = 0x7f0a0678;
    public static int gnet_subtitle_btn_setting           = 0x7f0a0679;
    public static int gnet_subtitle_btn_shrink            = 0x7f0a067a;
    public static int gnet_subtitle_btn_shrink_close     = 0x7f0a067b;
    public static int gnet_subtitle_edit                  = 0x7f0a067c;
    public static int gnet_subtitle_expand                = 0x7f0a067d;
    public static int gnet_subtitle_shrink               = 0x7f0a067e;
    public static int gnet_tag                          = 0x7f0a067f;
    public static int gnet_tag_title_pick                = 0x7f0a0680;
    public static int gnet_team_avatar                  = 0x7f0a0681;
    public static int gnet_team_bg                       = 0x7f0a0682;
    public static int gnet_team_loading                  = 0x7f0a0683;
    public static int gnet_team_tip                      = 0x7f0a0684;
    public static int gnet_team_tip_triangle             = 0x7f0a0685;
    public static int gnet_text                          = 0x7f0a0686;
    public static int gnet_text_password                 = 0x7f0a0687;
    /**
     * gnet_tiktok_View (0x0688) comes before gnet_tip_arrow (0x0689) because tik and tip first
     * differ at k versus p.
     */
    public static int gnet_tiktok_View                   = 0x7f0a0688;
    public static int gnet_tip_arrow                      = 0x7f0a0689;
    public static int gnet_tip_beta                       = 0x7f0a068a;
    public static int gnet_title                          = 0x7f0a068b;
    /**
     * Capital letters have lower codes than an underscore and than lowercase letters. So
     * gnet_toastTextView (0x068c) precedes gnet_toast_icon (0x068d) and gnet_toast_msg (0x068e).
     */
    public static int gnet_toastTextView                 = 0x7f0a068c;
    public static int gnet_toast_icon                     = 0x7f0a068d;
    public static int gnet_toast_msg                     = 0x7f0a068e;
    /**
     * gnet_tool_item_ names come before gnet_toolbar_item_ ones because an underscore (0x5F) has a
     * lower code than b (0x62).
     */
    public static int gnet_tool_item_img                 = 0x7f0a068f;
    public static int gnet_tool_item_tip_img             = 0x7f0a0690;
    public static int gnet_tool_item_txt                  = 0x7f0a0691;
    public static int gnet_toolbar_item_img             = 0x7f0a0692;
    public static int gnet_toolbar_item_img_ctn           = 0x7f0a0693;
    public static int gnet_toolbar_item_txt               = 0x7f0a0694;
    /**
     * gnet_top_tip_arrow (0x0695) follows the gnet_toolbar_ names because too sorts before top.
     */
    public static int gnet_top_tip_arrow                 = 0x7f0a0695;
    public static int gnet_transform_host                = 0x7f0a0696;
    public static int gnet_transit_layout                 = 0x7f0a0697;
    /**
     * The gnet_tv_ names run 0x0698 to 0x06a8, 17 consecutive values, ending with the four
     * gnet_tv_wifi_check_ fields.
     */
    public static int gnet_tv_chat_tips                   = 0x7f0a0698;
    public static int gnet_tv_clarity                     = 0x7f0a0699;
    public static int gnet_tv_curr_time                   = 0x7f0a069a;
    public static int gnet_tv_loading                    = 0x7f0a069b;
    public static int gnet_tv_message                    = 0x7f0a069c;
    public static int gnet_tv_percent                    = 0x7f0a069d;
    public static int gnet_tv_promo_content              = 0x7f0a069e;
    public static int gnet_tv_promo_title                 = 0x7f0a069f;
    public static int gnet_tv_retry                       = 0x7f0a06a0;
    public static int gnet_tv_start                       = 0x7f0a06a1;
    public static int gnet_tv_sys_time                    = 0x7f0a06a2;
    public static int gnet_tv_title                       = 0x7f0a06a3;
    public static int gnet_tv_total_time                 = 0x7f0a06a4;
    public static int gnet_tv_wifi_check_duration        = 0x7f0a06a5;
    public static int gnet_tv_wifi_check_start_title     = 0x7f0a06a6;
    public static int gnet_tv_wifi_check_state           = 0x7f0a06a7;
    public static int gnet_tv_wifi_check_type_name       = 0x7f0a06a8;
    /**
     * gnet_type_16_9 (0x06a9) comes before gnet_type_4_3 (0x06aa) because names are compared one
     * character at a time, and 1 sorts before 4 whatever follows.
     */
    public static int gnet_type_16_9                      = 0x7f0a06a9;
    public static int gnet_type_4_3                       = 0x7f0a06aa;
    public static int gnet_type_center_crop               = 0x7f0a06ab;
    public static int gnet_type_default                    = 0x7f0a06ac;
    public static int gnet_type_match_parent               = 0x7f0a06ad;
    public static int gnet_type_original                  = 0x7f0a06ae;
    public static int gnet_unjoin_title_bar               = 0x7f0a06af;
    /**
     * The gnet_user_ names fill the rest of the class, from 0x06b0 to 0x06c2, 19 values.
     */
    public static int gnet_user_avatar                   = 0x7f0a06b0;
    public static int gnet_user_bottom_indicator_container = 0x7f0a06b1;
    public static int gnet_user_call_history_bar          = 0x7f0a06b2;
    public static int gnet_user_call_history_item_avatar = 0x7f0a06b3;
    public static int gnet_user_call_history_item_chk    = 0x7f0a06b4;
    public static int gnet_user_call_history_item_name  = 0x7f0a06b5;
    public static int gnet_user_call_history_status_bar = 0x7f0a06b6;
    public static int gnet_user_first_name                = 0x7f0a06b7;
    public static int gnet_user_info_loading_icon         = 0x7f0a06b8;
    public static int gnet_user_info_operate              = 0x7f0a06b9;
    public static int gnet_user_list_company_icon         = 0x7f0a06ba;
    public static int gnet_user_list_content              = 0x7f0a06bb;
    public static int gnet_user_list_divider_count        = 0x7f0a06bc;
    public static int gnet_user_list_divider_icon         = 0x7f0a06bd;
    public static int gnet_user_list_divider_title        = 0x7f0a06be;
    /**
     * gnet_user_list_empty (0x06bf) falls between the _divider_ names and _expand_icon because e
     * sorts after d, and mp sorts before xp.
     */
    public static int gnet_user_list_empty               = 0x7f0a06bf;
    public static int gnet_user_list_expand_icon        = 0x7f0a06c0;
    public static int gnet_user_list_item_avatar          = 0x7f0a06c1;
    /**
     * The run ends here at 0x06c2, which is 2131363522 in decimal and 381 above the first field's
     * 0x0545. That gives 382 values with none skipped or repeated. A field added after this one in
     * name order would take 0x06c3 to keep the run unbroken.
     */
    public static int gnet_user_list_item_device         = 0x7f0a06c2;
}
