/*
 * Maps drawable names to int identifiers that other code reads by name, for example
 * R$drawable.loading. The class has no methods and holds no logic: it has only 423 public static
 * int fields, each set once by its initializer when the class is initialized. The values run from
 * 2131233207 to 2131233629 with none repeated, and they rise one by one in the ASCII order of the
 * field names. Within this class, each name therefore matches exactly one number, and each number
 * matches exactly one name.
 */
package cn.norvavio.yun;

// Holds drawable resource identifiers.
public final class R$drawable {
    /**
     * The four volume entries sort as strings, not as numbers. volume_0 is 2131233207, volume_100
     * is 2131233208, volume_20 is 2131233209 and volume_60 is 2131233210, because the character 1
     * sorts before 2 and 6. Code that wants them by increasing level has to list them explicitly
     * rather than step through consecutive values.
     */
    public static int ic_voip_call_micro_phone_volume_0 = 2131233207;
    public static int ic_voip_call_micro_phone_volume_100 = 2131233208;
    /**
     * These fields are static but not final, so they are not constant expressions. They cannot
     * serve as case labels in a switch. A class that reads one fetches the value at run time, so
     * it sees a changed number here without being recompiled itself.
     */
    public static int ic_voip_call_micro_phone_volume_20 = 2131233209;
    /**
     * Any code may assign a new value to one of these fields. Every later reader of that loaded
     * class then sees the new number, and nothing in this class restores the initial one.
     */
    public static int ic_voip_call_micro_phone_volume_60 = 2131233210;
    /**
     * Every ic_ name sorts before every icon_ name, because the underscore (code 95) sorts before
     * the letter o (code 111). That is why this entry (2131233211) and ic_wait_edit (2131233212)
     * come ahead of icon_action_refresh.
     */
    public static int ic_voip_call_open_micro_phone_nomal = 2131233211;
    public static int ic_wait_edit = 2131233212;
    public static int icon_action_refresh = 2131233213;
    public static int icon_camera_switch = 2131233214;
    public static int icon_cast_file = 2131233215;
    public static int icon_cast_question = 2131233216;
    public static int icon_cast_screen = 2131233217;
    public static int icon_files_item = 2131233218;
    public static int icon_floast_cast = 2131233219;
    public static int icon_history_meeting_no_content = 2131233220;
    public static int icon_history_more = 2131233221;
    public static int icon_history_no_record_files = 2131233222;
    public static int icon_history_only_file = 2131233223;
    public static int icon_history_tips_files = 2131233224;
    public static int icon_history_tips_lock = 2131233225;
    public static int icon_history_tips_play = 2131233226;
    public static int icon_history_type_lock = 2131233227;
    public static int icon_history_type_no_content = 2131233228;
    public static int icon_history_type_summary = 2131233229;
    public static int icon_main_add_meeting = 2131233230;
    public static int icon_main_booking_meeting = 2131233231;
    public static int icon_main_meeting_projection = 2131233232;
    public static int icon_main_meeting_room = 2131233233;
    public static int icon_main_new_meeting = 2131233234;
    public static int icon_media_setting = 2131233235;
    public static int icon_meeting_record = 2131233236;
    public static int icon_pause_center = 2131233237;
    public static int icon_play_center = 2131233238;
    public static int icon_record_item = 2131233239;
    public static int icon_today_item_file = 2131233240;
    public static int icon_today_item_record = 2131233241;
    public static int icon_today_item_share = 2131233242;
    /**
     * An ordinary entry in the same run. String order places it at 2131233243, between
     * icon_today_item_share (2131233242) and id_card (2131233244), and in this class the short
     * name is just another field.
     */
    public static int id = 2131233243;
    public static int id_card = 2131233244;
    public static int id_photo_flat = 2131233245;
    public static int id_type = 2131233246;
    public static int image_cast_guide = 2131233247;
    /**
     * A name that is a prefix of another always sorts first. So import_md is 2131233249 and
     * import_md_colorful is 2131233250. Wherever a base name and a suffixed variant of it both
     * appear here, the base comes directly before the variant.
     */
    public static int import_cloud_doc_normal = 2131233248;
    public static int import_md = 2131233249;
    public static int import_md_colorful = 2131233250;
    public static int import_mobile_normal = 2131233251;
    public static int import_pad_normal = 2131233252;
    public static int indent_decrease = 2131233253;
    public static int indent_increase = 2131233254;
    public static int indent_increase_left = 2131233255;
    public static int indent_increase_right = 2131233256;
    public static int info = 2131233257;
    public static int info_normal = 2131233258;
    public static int input_shadow = 2131233259;
    public static int insert = 2131233260;
    public static int insert_content = 2131233261;
    public static int insert_normal = 2131233262;
    public static int insert_stroke_normal = 2131233263;
    /**
     * inset_colorful (2131233264) follows insert_stroke_normal (2131233263) because the comparison
     * is settled at the fifth character, r against t, whatever comes after it.
     */
    public static int inset_colorful = 2131233264;
    public static int inset_three = 2131233265;
    public static int inset_two = 2131233266;
    public static int inset_up_colorful = 2131233267;
    public static int insight_analysis = 2131233268;
    public static int inspiration_market = 2131233269;
    public static int interlaced_mark = 2131233270;
    public static int intro_file_add_empty = 2131233271;
    public static int intro_folder_qr_empty = 2131233272;
    public static int italic = 2131233273;
    public static int iv_gnet_chat_msg_state_fail = 2131233274;
    public static int job_collection_colorful = 2131233275;
    public static int job_colorful = 2131233276;
    /**
     * Size suffixes sort as text too: job_local_format_24 is 2131233277 and job_local_format_32 is
     * 2131233278. Where an _s variant exists, as with ksheet_format_s at 2131233305, it comes
     * after both sizes because letters sort after digits.
     */
    public static int job_local_format_24 = 2131233277;
    public static int job_local_format_32 = 2131233278;
    public static int jump = 2131233279;
    public static int kd_logo_flat = 2131233280;
    public static int kdocs_logo_horizontal = 2131233281;
    public static int kdocs_logo_slogan_horizontal = 2131233282;
    public static int kdocs_logo_slogan_vertical = 2131233283;
    public static int kdocs_logo_vertical = 2131233284;
    public static int kdocs_normal = 2131233285;
    public static int key = 2131233286;
    public static int keyboard = 2131233287;
    public static int keyboard_close = 2131233288;
    public static int keyboard_delete = 2131233289;
    public static int keyboard_expand = 2131233290;
    public static int kim_ui_navigation_item_bg = 2131233291;
    public static int king_meerkat = 2131233292;
    public static int king_meerkat_avatar = 2131233293;
    public static int kingsight_third = 2131233294;
    public static int kingsoft_group_logo = 2131233295;
    public static int kingsoft_group_logo_horizontal = 2131233296;
    /**
     * This declaration is out of line order. kingsoft_logo_vertical holds 2131233299, while the
     * two lines after it hold 2131233297 and 2131233298. The values still follow string order
     * (kingsoft_logo, then _horizontal, then _vertical). So the rule that each value is one more
     * than the line above fails around these three lines and nowhere else in the class.
     */
    public static int kingsoft_logo_vertical = 2131233299;
    public static int kingsoft_logo = 2131233297;
    public static int kingsoft_logo_horizontal = 2131233298;
    /**
     * The run resumes at 2131233300, one past the displaced kingsoft_logo_vertical. Together the
     * three kingsoft_logo values fill 2131233297 to 2131233299 with no gap or repeat.
     */
    public static int knowledge_base = 2131233300;
    public static int knowledge_base_logo = 2131233301;
    public static int ksheet_format = 2131233302;
    public static int ksheet_format_24 = 2131233303;
    public static int ksheet_format_32 = 2131233304;
    public static int ksheet_format_s = 2131233305;
    /**
     * The digits inside kuaidi100_third sort as characters like any other. It lands at 2131233306,
     * before kuaishou_third at 2131233307, because d precedes s.
     */
    public static int kuaidi100_third = 2131233306;
    public static int kuaishou_third = 2131233307;
    public static int label = 2131233308;
    public static int label_active_normal = 2131233309;
    public static int lamp_bulb_colorful = 2131233310;
    public static int language_colorful = 2131233311;
    public static int language_replacement = 2131233312;
    public static int language_transcribe = 2131233313;
    public static int last_modified_by_type = 2131233314;
    public static int last_modified_time_type = 2131233315;
    public static int layout = 2131233316;
    public static int leadp_text_display = 2131233317;
    public static int left_back = 2131233318;
    public static int lele_third = 2131233319;
    public static int letter_paper_colorful = 2131233320;
    public static int level_bottom = 2131233321;
    public static int level_bring_forward = 2131233322;
    public static int level_send_backward = 2131233323;
    public static int level_top = 2131233324;
    public static int lib_common_toast_background = 2131233325;
    /**
     * liberal_arts_colorful follows lib_common_toast_background because the underscore after lib
     * sorts before the letter e. That gives 2131233325 and then 2131233326.
     */
    public static int liberal_arts_colorful = 2131233326;
    public static int lightning = 2131233327;
    public static int lightning_always = 2131233328;
    public static int lightning_auto = 2131233329;
    public static int lightning_close = 2131233330;
    public static int lightning_two = 2131233331;
    public static int limit_free_badge = 2131233332;
    /**
     * limited_free_color_s (2131233333) comes after limit_free_badge (2131233332). At the sixth
     * character, the underscore in limit_ sorts before the e in limited.
     */
    public static int limited_free_color_s = 2131233333;
    public static int limited_free_s = 2131233334;
    public static int line_break_delete = 2131233335;
    public static int line_break_to_carriage_return = 2131233336;
    public static int line_break_wrap = 2131233337;
    public static int line_dividing = 2131233338;
    public static int line_dividing_colorful = 2131233339;
    public static int line_double_dot_display = 2131233340;
    public static int line_grid_hide = 2131233341;
    public static int line_grid_open = 2131233342;
    public static int line_height_extra_high = 2131233343;
    public static int line_height_high = 2131233344;
    public static int line_height_medium = 2131233345;
    public static int line_reference = 2131233346;
    public static int line_spacing = 2131233347;
    public static int lingxi_normal = 2131233348;
    public static int lingxi_two_normal = 2131233349;
    public static int link_format = 2131233350;
    public static int link_format_24 = 2131233351;
    public static int link_format_32 = 2131233352;
    public static int link_format_s = 2131233353;
    public static int linux_third = 2131233354;
    /**
     * Number words sort by spelling, not by counting: eight, five, four, nine, one, seven, six,
     * ten, three, two. Each _display variant sits directly after its base where the base exists.
     * So list_bullets_eight is 2131233355 and list_bullets_two_display is 2131233370.
     */
    public static int list_bullets_eight = 2131233355;
    public static int list_bullets_five = 2131233356;
    public static int list_bullets_five_display = 2131233357;
    public static int list_bullets_four = 2131233358;
    public static int list_bullets_four_display = 2131233359;
    public static int list_bullets_nine = 2131233360;
    public static int list_bullets_one_display = 2131233361;
    public static int list_bullets_seven = 2131233362;
    public static int list_bullets_seven_display = 2131233363;
    public static int list_bullets_six = 2131233364;
    public static int list_bullets_six_display = 2131233365;
    public static int list_bullets_ten = 2131233366;
    public static int list_bullets_three = 2131233367;
    public static int list_bullets_three_display = 2131233368;
    public static int list_bullets_two = 2131233369;
    public static int list_bullets_two_display = 2131233370;
    /**
     * The multistage group opens with an _display entry because no plain list_multistage_eight is
     * declared. Its values, 2131233371 to 2131233386, follow straight on from the bullets group
     * with no gap.
     */
    public static int list_multistage_eight_display = 2131233371;
    public static int list_multistage_five = 2131233372;
    public static int list_multistage_four = 2131233373;
    public static int list_multistage_four_display = 2131233374;
    public static int list_multistage_nine_display = 2131233375;
    public static int list_multistage_one = 2131233376;
    public static int list_multistage_one_display = 2131233377;
    public static int list_multistage_seven = 2131233378;
    public static int list_multistage_seven_display = 2131233379;
    public static int list_multistage_six = 2131233380;
    public static int list_multistage_six_display = 2131233381;
    public static int list_multistage_ten_display = 2131233382;
    public static int list_multistage_three = 2131233383;
    public static int list_multistage_three_display = 2131233384;
    public static int list_multistage_two = 2131233385;
    public static int list_multistage_two_display = 2131233386;
    public static int list_numbering_auto = 2131233387;
    public static int list_numbering_continue = 2131233388;
    public static int list_numbering_down = 2131233389;
    public static int list_numbering_start = 2131233390;
    public static int list_numbering_up_an = 2131233391;
    public static int list_ordered_colorful = 2131233392;
    public static int list_ordered_number = 2131233393;
    /**
     * The project group uses the same spelled order, with eight at 2131233394 through two at
     * 2131233404. Its only _display entry is five_display.
     */
    public static int list_project_eight = 2131233394;
    public static int list_project_five = 2131233395;
    public static int list_project_five_display = 2131233396;
    public static int list_project_four = 2131233397;
    public static int list_project_nine = 2131233398;
    public static int list_project_one = 2131233399;
    public static int list_project_seven = 2131233400;
    public static int list_project_six = 2131233401;
    public static int list_project_ten = 2131233402;
    public static int list_project_three = 2131233403;
    public static int list_project_two = 2131233404;
    public static int list_setup = 2131233405;
    public static int list_unordered = 2131233406;
    public static int list_unordered_colorful = 2131233407;
    /**
     * loading, loading_ai and loading_white (2131233408 to 2131233410) are separate fields from
     * log_loading and its frames further down, each with its own value.
     */
    public static int loading = 2131233408;
    public static int loading_ai = 2131233409;
    public static int loading_white = 2131233410;
    public static int locate = 2131233411;
    public static int locate_two = 2131233412;
    public static int lock = 2131233413;
    public static int lock_normal = 2131233414;
    public static int lock_open = 2131233415;
    public static int lock_two_normal = 2131233416;
    public static int log_alert_dialog_bg_black = 2131233417;
    public static int log_cs_tip_bg = 2131233418;
    public static int log_feedback_submit_bg = 2131233419;
    public static int log_ic_area_select_down = 2131233420;
    public static int log_ic_attach_add = 2131233421;
    public static int log_ic_attach_delete = 2131233422;
    public static int log_ic_close = 2131233423;
    public static int log_ic_customer_service = 2131233424;
    public static int log_ic_toast_error = 2131233425;
    public static int log_ic_toast_normal = 2131233426;
    public static int log_ic_toast_success = 2131233427;
    /**
     * The numbered frames are zero-padded to two digits, so string order matches counting.
     * log_loading is 2131233428, log_loading_01 is 2131233429, and log_loading_12 is 2131233440,
     * which is 2131233428 plus 12. Without the padding, _10 to _12 would sort between _1 and _2.
     */
    public static int log_loading = 2131233428;
    public static int log_loading_01 = 2131233429;
    public static int log_loading_02 = 2131233430;
    public static int log_loading_03 = 2131233431;
    public static int log_loading_04 = 2131233432;
    public static int log_loading_05 = 2131233433;
    public static int log_loading_06 = 2131233434;
    public static int log_loading_07 = 2131233435;
    public static int log_loading_08 = 2131233436;
    public static int log_loading_09 = 2131233437;
    public static int log_loading_10 = 2131233438;
    public static int log_loading_11 = 2131233439;
    public static int log_loading_12 = 2131233440;
    public static int log_shape_red_dot = 2131233441;
    /**
     * logic (2131233442) follows log_shape_red_dot (2131233441) because the underscore after log
     * sorts before the letter i. So every log_ name comes before logic and logo.
     */
    public static int logic = 2131233442;
    public static int logo = 2131233443;
    public static int logo_ai = 2131233444;
    public static int logo_docer = 2131233445;
    public static int logo_kd = 2131233446;
    public static int logo_kd_line = 2131233447;
    public static int logo_member_super_light = 2131233448;
    public static int logo_member_super_pay = 2131233449;
    public static int logo_member_super_pro_light = 2131233450;
    public static int logo_okr_line = 2131233451;
    public static int logo_title = 2131233452;
    public static int logo_upcoming = 2131233453;
    /**
     * Digits sort before the underscore. So logo_wps365 (2131233454) and logo_wps365_s
     * (2131233455) come ahead of logo_wps_line (2131233456).
     */
    public static int logo_wps365 = 2131233454;
    public static int logo_wps365_s = 2131233455;
    public static int logo_wps_line = 2131233456;
    public static int logo_wps_logo_flat = 2131233457;
    public static int loudspeaker_colorful = 2131233458;
    /**
     * m_record_file_icon (2131233459) opens the names that start with m, because its second
     * character, the underscore, sorts before every lowercase letter. It therefore comes just
     * ahead of magnifier at 2131233460.
     */
    public static int m_record_file_icon = 2131233459;
    public static int magnifier = 2131233460;
    public static int magnifier_check_again = 2131233461;
    public static int magnifier_formula_result = 2131233462;
    public static int magnifier_history_message = 2131233463;
    public static int magnifier_plagiarism_check = 2131233464;
    public static int magnifier_zoom_in = 2131233465;
    public static int magnifier_zoom_out = 2131233466;
    public static int maigou_third = 2131233467;
    public static int mail = 2131233468;
    public static int mail_colorful = 2131233469;
    public static int mail_delivery = 2131233470;
    public static int mail_format = 2131233471;
    public static int mail_format_s = 2131233472;
    public static int mail_import = 2131233473;
    public static int mail_logo = 2131233474;
    public static int mail_qq_third = 2131233475;
    public static int mail_read = 2131233476;
    public static int main_tabbar_bg = 2131233477;
    public static int main_top_view_round_bg = 2131233478;
    public static int mark_word_follow = 2131233479;
    /**
     * markdown_format (2131233480) comes after mark_word_follow (2131233479), again because the
     * underscore sorts before lowercase letters.
     */
    public static int markdown_format = 2131233480;
    public static int mastergo_third = 2131233481;
    public static int material_cursor_drawable = 2131233482;
    public static int material_ic_calendar_black_24dp = 2131233483;
    public static int material_ic_clear_black_24dp = 2131233484;
    public static int material_ic_edit_black_24dp = 2131233485;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131233486;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131233487;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131233488;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131233489;
    public static int material_ic_menu_arrow_down_black_24dp = 2131233490;
    public static int material_ic_menu_arrow_up_black_24dp = 2131233491;
    /**
     * The math_ entries fill 2131233492 to 2131233522. maths_colorful follows at 2131233523
     * because the underscore in math_ sorts before s.
     */
    public static int math_accounting = 2131233492;
    public static int math_average = 2131233493;
    public static int math_completed = 2131233494;
    public static int math_count = 2131233495;
    public static int math_decimals_decrease = 2131233496;
    public static int math_decimals_increase = 2131233497;
    public static int math_dollar = 2131233498;
    public static int math_euro = 2131233499;
    public static int math_formula = 2131233500;
    public static int math_formula_colorful = 2131233501;
    public static int math_fraction = 2131233502;
    public static int math_function = 2131233503;
    public static int math_function_colorful = 2131233504;
    public static int math_function_edit_equation = 2131233505;
    public static int math_latex = 2131233506;
    public static int math_maximum = 2131233507;
    public static int math_minimum = 2131233508;
    public static int math_numerical = 2131233509;
    public static int math_omega = 2131233510;
    public static int math_options = 2131233511;
    public static int math_percentage = 2131233512;
    public static int math_recalculate = 2131233513;
    public static int math_rmb = 2131233514;
    public static int math_routine = 2131233515;
    public static int math_scientific_counting = 2131233516;
    public static int math_subscript = 2131233517;
    public static int math_superscript = 2131233518;
    public static int math_thousands_separator = 2131233519;
    public static int math_trigonometry = 2131233520;
    public static int math_uncompleted = 2131233521;
    public static int math_underway = 2131233522;
    public static int maths_colorful = 2131233523;
    public static int matrix = 2131233524;
    public static int matrix_scale = 2131233525;
    public static int mcv_action_next = 2131233526;
    public static int mcv_action_previous = 2131233527;
    public static int medical_colorful = 2131233528;
    /**
     * meeting_icon_cast and meeting_logo (2131233529 and 2131233530) come before every longer
     * meeting... name, because the underscore after meeting sorts before b, c, r and s.
     */
    public static int meeting_icon_cast = 2131233529;
    public static int meeting_logo = 2131233530;
    /**
     * The meetingbanse_ names (2131233531 and 2131233532) sort ahead of the meetingbase_ names
     * because n precedes s at the tenth character. Each is its own field and must be referenced
     * exactly as written.
     */
    public static int meetingbanse_shape_bg_config_dialog = 2131233531;
    public static int meetingbanse_shape_bg_loading_dialog = 2131233532;
    public static int meetingbase_bg_mini_program_menu = 2131233533;
    public static int meetingbase_btn_bg_blue = 2131233534;
    public static int meetingbase_btn_focus_bg = 2131233535;
    public static int meetingbase_check_button_selector = 2131233536;
    public static int meetingbase_checkbox_checked = 2131233537;
    public static int meetingbase_checkbox_uncheck = 2131233538;
    public static int meetingbase_common_back = 2131233539;
    public static int meetingbase_common_bg_common_color = 2131233540;
    public static int meetingbase_common_bg_top_white = 2131233541;
    public static int meetingbase_common_bg_white = 2131233542;
    public static int meetingbase_edittext_cursor = 2131233543;
    public static int meetingbase_ic_check_white = 2131233544;
    public static int meetingbase_ic_more = 2131233545;
    public static int meetingbase_ic_shutdown = 2131233546;
    public static int meetingbase_ic_vector_checked = 2131233547;
    public static int meetingbase_ic_vertor_unchecked = 2131233548;
    public static int meetingbase_load_icon = 2131233549;
    public static int meetingbase_loading_icon_blue = 2131233550;
    public static int meetingbase_loading_view_shaper = 2131233551;
    public static int meetingbase_loading_view_shaper_blue = 2131233552;
    public static int meetingbase_permission_dialog_bg = 2131233553;
    public static int meetingbase_permission_prompt = 2131233554;
    public static int meetingbase_shape_common_toast_bg = 2131233555;
    public static int meetingbase_shape_round_btn_gray = 2131233556;
    public static int meetingbase_shape_timepick_center_bg = 2131233557;
    /**
     * Each _dark variant sits right after its base name, so the plain and dark entries alternate.
     * center_bg is 2131233557 and its _dark is 2131233558, left is 2131233559 and 2131233560, and
     * right is 2131233561 and 2131233562.
     */
    public static int meetingbase_shape_timepick_center_bg_dark = 2131233558;
    public static int meetingbase_shape_timepick_left_bg = 2131233559;
    public static int meetingbase_shape_timepick_left_bg_dark = 2131233560;
    public static int meetingbase_shape_timepick_right_bg = 2131233561;
    public static int meetingbase_shape_timepick_right_bg_dark = 2131233562;
    public static int meetingbase_shape_toast_single_text_bg = 2131233563;
    public static int meetingbase_success = 2131233564;
    public static int meetingcommon_app_progress_drawable = 2131233565;
    public static int meetingcommon_bg_btn_tv_update_dialog = 2131233566;
    public static int meetingcommon_bg_tv_update_dialog = 2131233567;
    public static int meetingcommon_bg_update_btn = 2131233568;
    public static int meetingcommon_bg_update_desc = 2131233569;
    /**
     * The meetingcommon_ic_ names run through ic_tv_logo at 2131233573, before
     * meetingcommon_icon_close_white at 2131233574. This is the same ic_-before-icon_ rule seen at
     * the top of the class.
     */
    public static int meetingcommon_ic_logo = 2131233570;
    public static int meetingcommon_ic_menu_done_48 = 2131233571;
    public static int meetingcommon_ic_menu_log_dir_48 = 2131233572;
    public static int meetingcommon_ic_tv_logo = 2131233573;
    public static int meetingcommon_icon_close_white = 2131233574;
    public static int meetingcommon_selector_bg_focuse = 2131233575;
    public static int meetingcommon_shape_round_btn_blue = 2131233576;
    public static int meetingcommon_shape_round_btn_grey = 2131233577;
    public static int meetingcommon_shape_round_white_6 = 2131233578;
    public static int meetingroom_colorful = 2131233579;
    /**
     * The meetingsdk_ group starts at 2131233580 and runs to the last field at 2131233629. It is
     * last in string order among these names, so it closes the class.
     */
    public static int meetingsdk_add_attach = 2131233580;
    public static int meetingsdk_apply_more = 2131233581;
    public static int meetingsdk_apply_select_body_bg = 2131233582;
    /**
     * apply_selected (2131233583) follows apply_select_body_bg (2131233582) because the underscore
     * after select sorts before the e in selected.
     */
    public static int meetingsdk_apply_selected = 2131233583;
    public static int meetingsdk_approval_null = 2131233584;
    public static int meetingsdk_back_black_icon = 2131233585;
    public static int meetingsdk_bg_booking_common = 2131233586;
    public static int meetingsdk_bg_booking_et = 2131233587;
    public static int meetingsdk_bg_bottom_dialog = 2131233588;
    public static int meetingsdk_bg_bottom_sheet_dialog = 2131233589;
    public static int meetingsdk_bg_btn = 2131233590;
    public static int meetingsdk_bg_btn_lougout = 2131233591;
    public static int meetingsdk_bg_cast_code = 2131233592;
    public static int meetingsdk_bg_cast_starting_list_normal = 2131233593;
    public static int meetingsdk_bg_cast_starting_list_normal_2 = 2131233594;
    public static int meetingsdk_bg_def_files = 2131233595;
    public static int meetingsdk_bg_def_video = 2131233596;
    public static int meetingsdk_bg_deviceinfo_setting = 2131233597;
    public static int meetingsdk_bg_edit_error = 2131233598;
    /**
     * Each _2 variant comes directly after its base because the base name is a prefix of it, as
     * with edit_error at 2131233598 and edit_error_2 at 2131233599.
     */
    public static int meetingsdk_bg_edit_error_2 = 2131233599;
    public static int meetingsdk_bg_edit_focused = 2131233600;
    public static int meetingsdk_bg_edit_focused_2 = 2131233601;
    public static int meetingsdk_bg_edit_normal = 2131233602;
    public static int meetingsdk_bg_edit_normal_2 = 2131233603;
    public static int meetingsdk_bg_end_record_btn = 2131233604;
    public static int meetingsdk_bg_file_count = 2131233605;
    public static int meetingsdk_bg_float_back = 2131233606;
    public static int meetingsdk_bg_future_schedule_entry = 2131233607;
    public static int meetingsdk_bg_green_with_round_shadow = 2131233608;
    public static int meetingsdk_bg_history_filter = 2131233609;
    public static int meetingsdk_bg_history_no_content = 2131233610;
    public static int meetingsdk_bg_home_dialog_free_time = 2131233611;
    public static int meetingsdk_bg_hotword_input = 2131233612;
    public static int meetingsdk_bg_join_bt_no_pressed = 2131233613;
    public static int meetingsdk_bg_join_bt_pressed = 2131233614;
    public static int meetingsdk_bg_join_bt_warp = 2131233615;
    public static int meetingsdk_bg_meeting_time = 2131233616;
    public static int meetingsdk_bg_meeting_time_recharge_btn = 2131233617;
    /**
     * The meetless_ names (2131233618 and 2131233619) follow both meeting_time entries, because
     * after the shared meet prefix, i sorts before l.
     */
    public static int meetingsdk_bg_meetless_bottom_sheet = 2131233618;
    public static int meetingsdk_bg_meetless_bottom_sheet_handle = 2131233619;
    public static int meetingsdk_bg_new_tag = 2131233620;
    public static int meetingsdk_bg_permission_tips = 2131233621;
    public static int meetingsdk_bg_preview = 2131233622;
    public static int meetingsdk_bg_record = 2131233623;
    public static int meetingsdk_bg_record_btn = 2131233624;
    public static int meetingsdk_bg_schedule_list_normal = 2131233625;
    public static int meetingsdk_bg_schedule_list_normal_white = 2131233626;
    public static int meetingsdk_bg_select_host = 2131233627;
    public static int meetingsdk_bg_select_host_new = 2131233628;
    /**
     * Last field of the class. 2131233629 is 422 more than the first value, 2131233207, which
     * matches the 423 fields declared, so the run has no gaps and no repeats.
     */
    public static int meetingsdk_bg_select_list_host = 2131233629;
}
