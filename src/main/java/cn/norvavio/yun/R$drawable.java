/*
 * Holds the integer identifiers that Android resource calls use to find this app's drawable
 * resources. The class has no methods and no constructor logic, so code only reads its static
 * fields and passes the numbers to calls such as Resources.getDrawable, ContextCompat.getDrawable
 * or ImageView.setImageResource. Each value follows the standard Android layout. The top byte 0x7f
 * marks the application package, the next byte 0x08 is the resource type shared by every field
 * here, and the low 16 bits are the entry index. Names appear in character order, and each field's
 * value is one greater than the one before it.
 */
package cn.norvavio.yun;

/**
 * Drawable resource identifiers, each a static int.
 */
public final class R$drawable {
    /**
     * The first value shows the layout: 0x7f080007 splits into package 0x7f, type 0x08 and entry
     * 0x0007, which a log or debugger prints as 2131230727. None of the fields is final, so javac
     * does not inline them as compile-time constants and every use reads the field at run time.
     * For the same reason they cannot be case labels in a switch statement, which needs constant
     * expressions, so code that branches on a drawable id has to compare with if/else.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    /**
     * The fields are public and not final, so any assignment to one changes the id that every
     * later reader sees. Resources are found only by number, so a changed value makes a lookup
     * return a different drawable, or throw Resources.NotFoundException if no resource has that
     * id.
     */
    public static int abc_action_bar_item_background_material = 0x7f080008;
    public static int abc_btn_borderless_material = 0x7f080009;
    public static int abc_btn_check_material = 0x7f08000a;
    /**
     * When one name is a prefix of another, the shorter name sorts first. Here
     * abc_btn_check_material gets 0x7f08000a and abc_btn_check_material_anim gets the next value,
     * 0x7f08000b. The same rule places ai before ai_chat_gradient and background before
     * background_apply_all further down.
     */
    public static int abc_btn_check_material_anim = 0x7f08000b;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static int abc_btn_colored_material = 0x7f08000e;
    public static int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static int abc_btn_radio_material = 0x7f080010;
    public static int abc_btn_radio_material_anim = 0x7f080011;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * Digit suffixes are ordered character by character, not by numeric value. These two come out
     * in numeric order too only because both are padded to the same width: 00001 gets 0x7f080014
     * and 00012 gets 0x7f080015.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static int abc_cab_background_internal_bg = 0x7f080016;
    public static int abc_cab_background_top_material = 0x7f080017;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static int abc_control_background_material = 0x7f080019;
    public static int abc_dialog_material_background = 0x7f08001a;
    public static int abc_edit_text_material = 0x7f08001b;
    public static int abc_ic_ab_back_material = 0x7f08001c;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static int abc_ic_clear_material = 0x7f08001e;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static int abc_ic_go_search_api_material = 0x7f080020;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static int abc_ic_menu_overflow_material = 0x7f080023;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static int abc_ic_search_api_material = 0x7f080027;
    public static int abc_ic_voice_search_api_material = 0x7f080028;
    public static int abc_item_background_holo_dark = 0x7f080029;
    public static int abc_item_background_holo_light = 0x7f08002a;
    public static int abc_list_divider_material = 0x7f08002b;
    public static int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static int abc_list_focused_holo = 0x7f08002d;
    public static int abc_list_longpressed_holo = 0x7f08002e;
    public static int abc_list_pressed_holo_dark = 0x7f08002f;
    public static int abc_list_pressed_holo_light = 0x7f080030;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static int abc_list_selector_holo_dark = 0x7f080035;
    public static int abc_list_selector_holo_light = 0x7f080036;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static int abc_popup_background_mtrl_mult = 0x7f080038;
    public static int abc_ratingbar_indicator_material = 0x7f080039;
    public static int abc_ratingbar_material = 0x7f08003a;
    public static int abc_ratingbar_small_material = 0x7f08003b;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static int abc_seekbar_thumb_material = 0x7f080041;
    public static int abc_seekbar_tick_mark_material = 0x7f080042;
    public static int abc_seekbar_track_material = 0x7f080043;
    public static int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static int abc_spinner_textfield_background_material = 0x7f080045;
    public static int abc_star_black_48dp = 0x7f080046;
    public static int abc_star_half_black_48dp = 0x7f080047;
    public static int abc_switch_thumb_material = 0x7f080048;
    public static int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static int abc_tab_indicator_material = 0x7f08004a;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static int abc_text_cursor_material = 0x7f08004c;
    public static int abc_text_select_handle_left_mtrl = 0x7f08004d;
    public static int abc_text_select_handle_middle_mtrl = 0x7f08004e;
    public static int abc_text_select_handle_right_mtrl = 0x7f08004f;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static int abc_textfield_search_material = 0x7f080054;
    /**
     * abc_vector_test, at 0x7f080055, is the last name beginning with abc_. abstract_colorful
     * takes the next value, 0x7f080056, because the third character c (0x63) comes before s
     * (0x73).
     */
    public static int abc_vector_test = 0x7f080055;
    public static int abstract_colorful = 0x7f080056;
    public static int account = 0x7f080057;
    public static int add_custom = 0x7f080058;
    public static int add_siri = 0x7f080059;
    public static int address = 0x7f08005a;
    public static int address_type = 0x7f08005b;
    public static int addressbook_colorful = 0x7f08005c;
    public static int admin = 0x7f08005d;
    public static int ads_disabled = 0x7f08005e;
    public static int ads_qq_third = 0x7f08005f;
    public static int after_previous = 0x7f080060;
    /**
     * The ai names take the 24 consecutive values from 0x7f080061 through 0x7f080078. The bare
     * name ai comes first and ai_vip_superscript_s comes last, since v is the highest first letter
     * after the underscore in this run.
     */
    public static int ai = 0x7f080061;
    public static int ai_chat_gradient = 0x7f080062;
    public static int ai_create_flat = 0x7f080063;
    public static int ai_edit = 0x7f080064;
    public static int ai_edit_colorful = 0x7f080065;
    public static int ai_edit_gradient = 0x7f080066;
    public static int ai_help_gradient = 0x7f080067;
    public static int ai_hub = 0x7f080068;
    public static int ai_hub_logo = 0x7f080069;
    public static int ai_identify_flat = 0x7f08006a;
    public static int ai_label = 0x7f08006b;
    public static int ai_limited_free_color_s = 0x7f08006c;
    public static int ai_limited_free_s = 0x7f08006d;
    public static int ai_logo_white = 0x7f08006e;
    public static int ai_math_function = 0x7f08006f;
    public static int ai_meeting_gradient = 0x7f080070;
    public static int ai_more = 0x7f080071;
    public static int ai_pic_gradient = 0x7f080072;
    public static int ai_read_assistant = 0x7f080073;
    public static int ai_read_assistant_gradient = 0x7f080074;
    public static int ai_search_gradient = 0x7f080075;
    public static int ai_translate_colorful = 0x7f080076;
    public static int ai_vip_mark_s = 0x7f080077;
    public static int ai_vip_superscript_s = 0x7f080078;
    public static int airplane_normal = 0x7f080079;
    /**
     * airplane_normal (0x7f080079) sorts ahead of this run because r comes before v. The seven
     * aivip names then take 0x7f08007a through 0x7f080080 in suffix order disable_l, disable_s, l,
     * l_darkback, s, s_darkback, white_l. The underscore (0x5f) sorts below every lowercase
     * letter, which is why disable_l precedes disable_s.
     */
    public static int aivip_disable_l = 0x7f08007a;
    public static int aivip_disable_s = 0x7f08007b;
    public static int aivip_l = 0x7f08007c;
    public static int aivip_l_darkback = 0x7f08007d;
    public static int aivip_s = 0x7f08007e;
    public static int aivip_s_darkback = 0x7f08007f;
    public static int aivip_white_l = 0x7f080080;
    /**
     * The align names take the 31 values 0x7f080081 through 0x7f08009f. Character order
     * interleaves them by each letter after the common prefix. For example, align_left_colorful
     * sits between align_left_bottom and align_left_middle, because c falls between b and m,
     * rather than next to the plain align_left.
     */
    public static int align_both_side = 0x7f080081;
    public static int align_bottom = 0x7f080082;
    public static int align_center = 0x7f080083;
    public static int align_center_bottom = 0x7f080084;
    public static int align_center_middle = 0x7f080085;
    public static int align_center_top = 0x7f080086;
    public static int align_cross_column = 0x7f080087;
    public static int align_distribute_horizontal = 0x7f080088;
    public static int align_distribute_vertical = 0x7f080089;
    public static int align_distributed = 0x7f08008a;
    public static int align_draw_bottom = 0x7f08008b;
    public static int align_draw_center = 0x7f08008c;
    public static int align_draw_left = 0x7f08008d;
    public static int align_draw_right = 0x7f08008e;
    public static int align_draw_top = 0x7f08008f;
    public static int align_draw_vertical = 0x7f080090;
    public static int align_fill = 0x7f080091;
    public static int align_left = 0x7f080092;
    public static int align_left_bottom = 0x7f080093;
    public static int align_left_colorful = 0x7f080094;
    public static int align_left_middle = 0x7f080095;
    public static int align_left_top = 0x7f080096;
    public static int align_right = 0x7f080097;
    public static int align_right_bottom = 0x7f080098;
    public static int align_right_middle = 0x7f080099;
    public static int align_right_top = 0x7f08009a;
    public static int align_text = 0x7f08009b;
    public static int align_top = 0x7f08009c;
    public static int align_top_canel = 0x7f08009d;
    public static int align_type = 0x7f08009e;
    public static int align_vertical = 0x7f08009f;
    public static int aliyun_third = 0x7f0800a0;
    public static int analysis_assistant = 0x7f0800a1;
    public static int analysis_colorful = 0x7f0800a2;
    public static int analysis_gradient = 0x7f0800a3;
    public static int anchor = 0x7f0800a4;
    public static int android_third = 0x7f0800a5;
    public static int animal = 0x7f0800a6;
    /**
     * The animation names take the 44 values 0x7f0800a7 through 0x7f0800d2. Because the numbers
     * follow the alphabet and not any grouping by meaning, code cannot step from one animation id
     * to another by adding a fixed amount. Each id has to be named by its field.
     */
    public static int animation_advance = 0x7f0800a7;
    public static int animation_airplane = 0x7f0800a8;
    public static int animation_appear = 0x7f0800a9;
    public static int animation_blinds = 0x7f0800aa;
    public static int animation_blocks = 0x7f0800ab;
    public static int animation_checker = 0x7f0800ac;
    public static int animation_clock = 0x7f0800ad;
    public static int animation_cover = 0x7f0800ae;
    public static int animation_cube = 0x7f0800af;
    public static int animation_cut_out = 0x7f0800b0;
    public static int animation_dissolve = 0x7f0800b1;
    public static int animation_door = 0x7f0800b2;
    public static int animation_erase = 0x7f0800b3;
    public static int animation_explode = 0x7f0800b4;
    public static int animation_fade_in = 0x7f0800b5;
    public static int animation_fade_out = 0x7f0800b6;
    public static int animation_fall = 0x7f0800b7;
    public static int animation_farme = 0x7f0800b8;
    public static int animation_ferris = 0x7f0800b9;
    public static int animation_flash = 0x7f0800ba;
    public static int animation_fly = 0x7f0800bb;
    public static int animation_fragments = 0x7f0800bc;
    public static int animation_library = 0x7f0800bd;
    public static int animation_line = 0x7f0800be;
    public static int animation_link = 0x7f0800bf;
    public static int animation_news = 0x7f0800c0;
    public static int animation_peel = 0x7f0800c1;
    public static int animation_preview = 0x7f0800c2;
    public static int animation_revise = 0x7f0800c3;
    public static int animation_rotate = 0x7f0800c4;
    public static int animation_seesaw = 0x7f0800c5;
    public static int animation_send = 0x7f0800c6;
    public static int animation_separate = 0x7f0800c7;
    public static int animation_shape = 0x7f0800c8;
    public static int animation_shine = 0x7f0800c9;
    public static int animation_sort = 0x7f0800ca;
    public static int animation_spokes = 0x7f0800cb;
    public static int animation_switch = 0x7f0800cc;
    public static int animation_track = 0x7f0800cd;
    public static int animation_translate = 0x7f0800ce;
    public static int animation_turn = 0x7f0800cf;
    public static int animation_uncover = 0x7f0800d0;
    public static int animation_window = 0x7f0800d1;
    public static int animation_zoom = 0x7f0800d2;
    public static int announce_colorful = 0x7f0800d3;
    public static int announcement = 0x7f0800d4;
    public static int annular_shape = 0x7f0800d5;
    /**
     * The ap names show how suffixes are ordered. ap_format (0x7f0800d6) comes first, then _24,
     * _32 and _s, because digits sort below letters. After that come the ap_local_format names
     * from 0x7f0800da, since l sorts after f. The apk and archive names further down follow the
     * same pattern of bare name, numbered variants, then s.
     */
    public static int ap_format = 0x7f0800d6;
    public static int ap_format_24 = 0x7f0800d7;
    public static int ap_format_32 = 0x7f0800d8;
    public static int ap_format_s = 0x7f0800d9;
    public static int ap_local_format_24 = 0x7f0800da;
    public static int ap_local_format_32 = 0x7f0800db;
    public static int ap_local_format_40 = 0x7f0800dc;
    public static int apk_format = 0x7f0800dd;
    public static int apk_format_24 = 0x7f0800de;
    public static int apk_format_32 = 0x7f0800df;
    public static int apk_format_s = 0x7f0800e0;
    public static int app_store_third = 0x7f0800e1;
    public static int apple_third = 0x7f0800e2;
    public static int applet = 0x7f0800e3;
    public static int apply_all = 0x7f0800e4;
    public static int apply_this_page = 0x7f0800e5;
    public static int approval_colorful = 0x7f0800e6;
    public static int apps_logo = 0x7f0800e7;
    /**
     * The archive names take the 12 values 0x7f0800e8 through 0x7f0800f3. The archive_local names
     * come after every archive_format name because l sorts after f, which is the same split the ap
     * and audio runs show.
     */
    public static int archive = 0x7f0800e8;
    public static int archive_cloud = 0x7f0800e9;
    public static int archive_cloud_normal = 0x7f0800ea;
    public static int archive_format = 0x7f0800eb;
    public static int archive_format_24 = 0x7f0800ec;
    public static int archive_format_32 = 0x7f0800ed;
    public static int archive_format_40 = 0x7f0800ee;
    public static int archive_format_s = 0x7f0800ef;
    public static int archive_local_format_24 = 0x7f0800f0;
    public static int archive_local_format_32 = 0x7f0800f1;
    public static int archive_local_format_40 = 0x7f0800f2;
    public static int archive_local_format_s = 0x7f0800f3;
    /**
     * The arrow names take the 44 values 0x7f0800f4 through 0x7f08011f. Pairs that differ only in
     * a trailing suffix, such as arrow_down_l and arrow_down_s, are adjacent and one apart. That
     * is a result of the alphabetical order and not a guaranteed relation between the two ids.
     */
    public static int arrow_bent_left = 0x7f0800f4;
    public static int arrow_bent_left_double = 0x7f0800f5;
    public static int arrow_bent_right = 0x7f0800f6;
    public static int arrow_carriage_antitone_return = 0x7f0800f7;
    public static int arrow_carriage_return = 0x7f0800f8;
    public static int arrow_down_double = 0x7f0800f9;
    public static int arrow_down_l = 0x7f0800fa;
    public static int arrow_down_s = 0x7f0800fb;
    public static int arrow_down_tail_l = 0x7f0800fc;
    public static int arrow_down_tail_s = 0x7f0800fd;
    public static int arrow_down_tail_shape = 0x7f0800fe;
    /**
     * arrow_first holds 0x7f0800ff, the last entry index whose high byte is zero. The next field,
     * arrow_half_right, is 0x7f080100. Incrementing carries from the low byte into the second byte
     * of the 16-bit entry field, while the package byte 0x7f and the type byte 0x08 stay the same,
     * as they do for every field here.
     */
    public static int arrow_first = 0x7f0800ff;
    public static int arrow_half_right = 0x7f080100;
    public static int arrow_last = 0x7f080101;
    public static int arrow_left_double = 0x7f080102;
    public static int arrow_left_double_s = 0x7f080103;
    public static int arrow_left_down_tail_shape = 0x7f080104;
    public static int arrow_left_l = 0x7f080105;
    public static int arrow_left_s = 0x7f080106;
    public static int arrow_left_tail_l = 0x7f080107;
    public static int arrow_left_tail_shape = 0x7f080108;
    public static int arrow_left_top_tail_shape = 0x7f080109;
    public static int arrow_pen = 0x7f08010a;
    public static int arrow_recover = 0x7f08010b;
    public static int arrow_revoke = 0x7f08010c;
    public static int arrow_right_double = 0x7f08010d;
    public static int arrow_right_double_s = 0x7f08010e;
    public static int arrow_right_down_tail_shape = 0x7f08010f;
    public static int arrow_right_l = 0x7f080110;
    public static int arrow_right_s = 0x7f080111;
    public static int arrow_right_tail_l = 0x7f080112;
    public static int arrow_right_tail_s = 0x7f080113;
    public static int arrow_right_tail_shape = 0x7f080114;
    public static int arrow_right_top_tail_shape = 0x7f080115;
    public static int arrow_top_tail_shape = 0x7f080116;
    public static int arrow_triangle_down = 0x7f080117;
    public static int arrow_triangle_left = 0x7f080118;
    public static int arrow_triangle_right = 0x7f080119;
    public static int arrow_triangle_up = 0x7f08011a;
    public static int arrow_triangle_up_down = 0x7f08011b;
    public static int arrow_up_double = 0x7f08011c;
    public static int arrow_up_l = 0x7f08011d;
    public static int arrow_up_s = 0x7f08011e;
    public static int arrow_up_tail_s = 0x7f08011f;
    public static int article_outline = 0x7f080120;
    public static int as_app_flat = 0x7f080121;
    public static int assistant_flat = 0x7f080122;
    /**
     * The audio names take the nine values 0x7f080123 through 0x7f08012b, in the same suffix order
     * as the archive run: format, _24, _32, _40, _s, then local_format with _24, _32, _40 and _s.
     */
    public static int audio_format = 0x7f080123;
    public static int audio_format_24 = 0x7f080124;
    public static int audio_format_32 = 0x7f080125;
    public static int audio_format_40 = 0x7f080126;
    public static int audio_format_s = 0x7f080127;
    public static int audio_local_format_24 = 0x7f080128;
    public static int audio_local_format_32 = 0x7f080129;
    public static int audio_local_format_40 = 0x7f08012a;
    public static int audio_local_format_s = 0x7f08012b;
    public static int autonavi_maps_third = 0x7f08012c;
    public static int avd_hide_password = 0x7f08012d;
    public static int avd_show_password = 0x7f08012e;
    public static int background = 0x7f08012f;
    public static int background_apply_all = 0x7f080130;
    public static int baidu_marketing_third = 0x7f080131;
    public static int baidu_third = 0x7f080132;
    public static int baikeshuo_third = 0x7f080133;
    public static int balloon_colorful = 0x7f080134;
    public static int bank_card = 0x7f080135;
    public static int bar_code = 0x7f080136;
    public static int bar_code_type = 0x7f080137;
    public static int batch_add = 0x7f080138;
    public static int batch_delete = 0x7f080139;
    public static int batch_doc_import = 0x7f08013a;
    public static int batch_download = 0x7f08013b;
    public static int batch_tick = 0x7f08013c;
    /**
     * These ids follow character order, not numeric level: battery_10 is 0x7f08013d, battery_100
     * is 0x7f08013e and battery_20 is 0x7f08013f. Code that chooses a battery icon from a number
     * has to map each level to its named field, because adding an offset to battery_10 would skip
     * to the wrong image.
     */
    public static int battery_10 = 0x7f08013d;
    public static int battery_100 = 0x7f08013e;
    public static int battery_20 = 0x7f08013f;
    public static int battery_50 = 0x7f080140;
    public static int battery_80 = 0x7f080141;
    public static int battery_charging = 0x7f080142;
    public static int battery_full = 0x7f080143;
    public static int bell = 0x7f080144;
    public static int bell_colorful = 0x7f080145;
    public static int bell_flat = 0x7f080146;
    public static int bell_silence = 0x7f080147;
    /**
     * The bg names take the 35 values 0x7f080148 through 0x7f08016a. They sort before bigvip
     * because g (0x67) comes before i (0x69).
     */
    public static int bg_action_button = 0x7f080148;
    public static int bg_avatar_joining = 0x7f080149;
    public static int bg_change_clarity_checked = 0x7f08014a;
    public static int bg_change_clarity_normal = 0x7f08014b;
    public static int bg_circle_solid_white = 0x7f08014c;
    public static int bg_circle_solid_yellow = 0x7f08014d;
    public static int bg_group_member = 0x7f08014e;
    public static int bg_input_box = 0x7f08014f;
    public static int bg_join_prize_btn = 0x7f080150;
    public static int bg_microphone_button = 0x7f080151;
    public static int bg_microphone_button_recording = 0x7f080152;
    public static int bg_prize_cpu_header = 0x7f080153;
    public static int bg_prize_input = 0x7f080154;
    public static int bg_prize_launch_close = 0x7f080155;
    public static int bg_radius_4 = 0x7f080156;
    public static int bg_rectangle_blue_solid_corner_12 = 0x7f080157;
    public static int bg_rectangle_blue_solid_corner_6 = 0x7f080158;
    public static int bg_rectangle_grey_alpha_50_corner_2 = 0x7f080159;
    public static int bg_rectangle_grey_corner_12 = 0x7f08015a;
    public static int bg_rectangle_grey_solid_corner_6 = 0x7f08015b;
    public static int bg_rectangle_red_corner_4 = 0x7f08015c;
    public static int bg_rectangle_red_solid_corner_4 = 0x7f08015d;
    public static int bg_rectangle_red_solid_corner_6 = 0x7f08015e;
    public static int bg_rectangle_red_solid_gradient_corner_4 = 0x7f08015f;
    public static int bg_rectangle_white_solid_corner_6 = 0x7f080160;
    public static int bg_rectangle_white_solid_side_corner_6 = 0x7f080161;
    public static int bg_rectangle_white_solid_side_top_corner_10 = 0x7f080162;
    public static int bg_rectangle_white_solit_left_corner_6 = 0x7f080163;
    public static int bg_rectangle_yellow_stroke = 0x7f080164;
    public static int bg_red_packet_ready = 0x7f080165;
    public static int bg_retry = 0x7f080166;
    public static int bg_risk_tips = 0x7f080167;
    public static int bg_save_qrcode = 0x7f080168;
    public static int bg_search_round = 0x7f080169;
    public static int bg_wechat_red_packet = 0x7f08016a;
    /**
     * The seven bigvip names use the same suffixes in the same order as the aivip run. In the
     * values shown, each one is exactly 0xf1 more than its aivip counterpart: 0x7f08007a plus 0xf1
     * gives 0x7f08016b. That relation comes only from these particular numbers and alphabetical
     * placement.
     */
    public static int bigvip_disable_l = 0x7f08016b;
    public static int bigvip_disable_s = 0x7f08016c;
    public static int bigvip_l = 0x7f08016d;
    public static int bigvip_l_darkback = 0x7f08016e;
    public static int bigvip_s = 0x7f08016f;
    public static int bigvip_s_darkback = 0x7f080170;
    public static int bigvip_white_l = 0x7f080171;
    public static int bilibili_third = 0x7f080172;
    public static int bill = 0x7f080173;
    public static int bill_colorful = 0x7f080174;
    public static int birthday = 0x7f080175;
    /**
     * The bl names take the 43 values 0x7f080176 through 0x7f0801a0. They sort before
     * blank_contents_empty because the underscore after bl (0x5f) is lower than the letter a
     * (0x61).
     */
    public static int bl_action_item_bg = 0x7f080176;
    public static int bl_avatar_default = 0x7f080177;
    public static int bl_bage_view_bg_10_99 = 0x7f080178;
    public static int bl_bage_view_bg_99plus = 0x7f080179;
    public static int bl_bage_view_bg_round = 0x7f08017a;
    public static int bl_bg_black_70_inside_4dp_corner = 0x7f08017b;
    public static int bl_bg_loading_dialog = 0x7f08017c;
    public static int bl_bg_very_light_blue_1dp_border_3dp_corner = 0x7f08017d;
    public static int bl_bg_very_light_pink_inside_4dp_corner = 0x7f08017e;
    public static int bl_bg_videodialog = 0x7f08017f;
    public static int bl_bg_white_inside_4dp_corner = 0x7f080180;
    public static int bl_clickable_white_corner_all = 0x7f080181;
    public static int bl_common_item_bg_selector = 0x7f080182;
    public static int bl_dot_new_message = 0x7f080183;
    public static int bl_dot_new_message_no_border = 0x7f080184;
    public static int bl_ic_back = 0x7f080185;
    public static int bl_ic_back_white = 0x7f080186;
    public static int bl_ic_ice_blue_3dp_corner = 0x7f080187;
    public static int bl_ic_input_x = 0x7f080188;
    public static int bl_ic_loading = 0x7f080189;
    public static int bl_ic_search_bar_search = 0x7f08018a;
    public static int bl_ic_search_bar_x_clear = 0x7f08018b;
    public static int bl_ic_title_bar_info = 0x7f08018c;
    public static int bl_ic_title_bar_more_white = 0x7f08018d;
    public static int bl_loading_dialog_bg = 0x7f08018e;
    public static int bl_loading_dialog_bg_white = 0x7f08018f;
    public static int bl_loading_ic = 0x7f080190;
    public static int bl_new_guide_cancel_dialog = 0x7f080191;
    public static int bl_new_guide_iv_play = 0x7f080192;
    public static int bl_new_guide_play_button = 0x7f080193;
    public static int bl_select_checked = 0x7f080194;
    public static int bl_select_default_checked = 0x7f080195;
    public static int bl_select_not_checked = 0x7f080196;
    public static int bl_shape_pointer_bg = 0x7f080197;
    public static int bl_shape_pointer_up = 0x7f080198;
    public static int bl_shape_user_avatar_bg = 0x7f080199;
    public static int bl_title_bar_back_ic = 0x7f08019a;
    public static int bl_title_bar_close_x_ic = 0x7f08019b;
    public static int bl_title_loading = 0x7f08019c;
    public static int bl_white_corner_bg = 0x7f08019d;
    public static int bl_widget_action_button_bg = 0x7f08019e;
    public static int bl_widget_hollow_action_button_bg = 0x7f08019f;
    public static int bl_widget_orange_action_button_bg = 0x7f0801a0;
    /**
     * The blank names take the 12 values 0x7f0801a1 through 0x7f0801ac. The next three fields,
     * board, bokeyuan_third and bold, follow in the order a, k, l of their third character.
     */
    public static int blank_contents_empty = 0x7f0801a1;
    public static int blank_contents_two_empty = 0x7f0801a2;
    public static int blank_equipment_empty = 0x7f0801a3;
    public static int blank_image_empty = 0x7f0801a4;
    public static int blank_image_load_empty = 0x7f0801a5;
    public static int blank_mail_empty = 0x7f0801a6;
    public static int blank_network_empty = 0x7f0801a7;
    public static int blank_permission_empty = 0x7f0801a8;
    public static int blank_person_empty = 0x7f0801a9;
    public static int blank_printer_empty = 0x7f0801aa;
    public static int blank_unable_access_empty = 0x7f0801ab;
    public static int blank_unable_link_empty = 0x7f0801ac;
    public static int board = 0x7f0801ad;
    public static int bokeyuan_third = 0x7f0801ae;
    public static int bold = 0x7f0801af;
    public static int book = 0x7f0801b0;
    /**
     * book_colorful holds 0x7f0801b1, the highest value here, which prints as 2131231153 in
     * decimal. Its entry index, 0x01b1 or 433, is far below the 16-bit limit of 65535, so there is
     * room for more entries before the entry field fills up.
     */
    public static int book_colorful = 0x7f0801b1;
}
