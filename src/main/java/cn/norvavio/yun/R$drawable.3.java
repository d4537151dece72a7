/*
 * Maps 357 drawable names to int identifiers, one public static field per name, with no methods
 * and no logic between them. Callers read a field by name and pass the int on, so the fields are
 * the only shared state. The values rise by exactly one per field, from 0x7f0806d0 to 0x7f080834,
 * and the names run in ASCII sort order alongside them. The fields are not final, so they are not
 * compile-time constants: each read fetches the current value, and any code may assign a new one
 * that later readers then see.
 */
package cn.norvavio.yun;

/**
 * This file is an excerpt of a larger generated resource class. It shows a run of
 * public static drawable resource identifiers; the rest of the class is in other files.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the run. The span to the last field is 0x7f080834 - 0x7f0806d0 =
     * 0x164 = 356, and there are 357 fields, so every field is exactly one above the field before
     * it, with no gaps or repeats.
     */
    public static int gnet_ic_barrage_love = 0x7f0806d0;
    public static int gnet_ic_barrage_praise = 0x7f0806d1;
    public static int gnet_ic_barrage_surprise = 0x7f0806d2;
    public static int gnet_ic_barrage_vote = 0x7f0806d3;
    /**
     * Reading any of these fields is an active use of a non-constant static field. The first such
     * read initialises R$drawable and runs all 357 assignments before the value is returned, so
     * the class's first use costs more than later reads.
     */
    public static int gnet_ic_beauty = 0x7f0806d4;
    public static int gnet_ic_beauty_background_custom = 0x7f0806d5;
    public static int gnet_ic_beauty_background_delete = 0x7f0806d6;
    public static int gnet_ic_beauty_beautify_eye = 0x7f0806d7;
    public static int gnet_ic_beauty_beautify_face = 0x7f0806d8;
    public static int gnet_ic_beauty_beautify_light = 0x7f0806d9;
    public static int gnet_ic_beauty_beautify_skin = 0x7f0806da;
    /**
     * The _n and _s pair sit next to each other, at 0x7f0806db and 0x7f0806dc. This is only
     * because 'n' sorts before 's'; the values carry no pairing of their own, so code that
     * switches between them must name both fields.
     */
    public static int gnet_ic_beauty_color_tool_n = 0x7f0806db;
    public static int gnet_ic_beauty_color_tool_s = 0x7f0806dc;
    public static int gnet_ic_beauty_face_face = 0x7f0806dd;
    public static int gnet_ic_beauty_face_filter = 0x7f0806de;
    public static int gnet_ic_beauty_temp = 0x7f0806df;
    /**
     * The order is plain ASCII, so gnet_ic_beauty_temp2 comes straight after gnet_ic_beauty_temp:
     * a name that is a prefix of another sorts first. The two values differ by one, 0x7f0806df and
     * 0x7f0806e0.
     */
    public static int gnet_ic_beauty_temp2 = 0x7f0806e0;
    public static int gnet_ic_beta_close = 0x7f0806e1;
    public static int gnet_ic_beta_tip = 0x7f0806e2;
    public static int gnet_ic_broadcast = 0x7f0806e3;
    public static int gnet_ic_call_checked = 0x7f0806e4;
    public static int gnet_ic_call_contacts = 0x7f0806e5;
    public static int gnet_ic_call_hang_up = 0x7f0806e6;
    public static int gnet_ic_call_history = 0x7f0806e7;
    /**
     * These fields are not constant variables, so none can be a case label in a switch statement.
     * Code that picks an action from one of these ints, such as telling gnet_ic_call_history_empty
     * from gnet_ic_call_history, must compare it with if/else tests instead.
     */
    public static int gnet_ic_call_history_empty = 0x7f0806e8;
    public static int gnet_ic_call_hold_on = 0x7f0806e9;
    public static int gnet_ic_camera = 0x7f0806ea;
    public static int gnet_ic_camera_black = 0x7f0806eb;
    public static int gnet_ic_camera_mirror_black = 0x7f0806ec;
    public static int gnet_ic_chat_bar_broadcast = 0x7f0806ed;
    public static int gnet_ic_chat_bar_send_pic = 0x7f0806ee;
    public static int gnet_ic_chat_left = 0x7f0806ef;
    public static int gnet_ic_chat_right = 0x7f0806f0;
    public static int gnet_ic_chat_zoom = 0x7f0806f1;
    public static int gnet_ic_check_blue = 0x7f0806f2;
    public static int gnet_ic_checked = 0x7f0806f3;
    public static int gnet_ic_circle_color_solid = 0x7f0806f4;
    public static int gnet_ic_circle_color_stroke = 0x7f0806f5;
    /**
     * Every value here lies between 0x7f000000 and 0x7fffffff, below 0x80000000. Each is therefore
     * a positive Java int, and none is zero. A zero held in an int variable can thus never be
     * mistaken for any entry listed here.
     */
    public static int gnet_ic_clearedittext_clear = 0x7f0806f6;
    public static int gnet_ic_close = 0x7f0806f7;
    public static int gnet_ic_close_grey = 0x7f0806f8;
    public static int gnet_ic_close_speak = 0x7f0806f9;
    public static int gnet_ic_close_white = 0x7f0806fa;
    public static int gnet_ic_coffe = 0x7f0806fb;
    public static int gnet_ic_comment_laser_blue = 0x7f0806fc;
    public static int gnet_ic_comment_loading = 0x7f0806fd;
    public static int gnet_ic_comment_normal = 0x7f0806fe;
    public static int gnet_ic_comment_select = 0x7f0806ff;
    /**
     * gnet_ic_commet_arrow_black follows the gnet_ic_comment_* entries because at the sixth letter
     * 'n' (0x6E) is below 't' (0x74). The two groups are adjacent only through sort order, not
     * through any link between their values.
     */
    public static int gnet_ic_commet_arrow_black = 0x7f080700;
    public static int gnet_ic_commet_arrow_white = 0x7f080701;
    public static int gnet_ic_commet_laser_black = 0x7f080702;
    public static int gnet_ic_commet_laser_white = 0x7f080703;
    public static int gnet_ic_commet_rubber_black = 0x7f080704;
    public static int gnet_ic_commet_rubber_blue = 0x7f080705;
    public static int gnet_ic_confirm_new_close = 0x7f080706;
    public static int gnet_ic_count_down = 0x7f080707;
    public static int gnet_ic_cs_helper = 0x7f080708;
    public static int gnet_ic_custom_tips = 0x7f080709;
    public static int gnet_ic_dialog_close = 0x7f08070a;
    /**
     * The gnet_ic_doc_* group is seven consecutive values, 0x7f08070b through 0x7f080711.
     * gnet_ic_document then follows at 0x7f080712, because "doc_" sorts before "docu" ('_' is 0x5F
     * and 'u' is 0x75).
     */
    public static int gnet_ic_doc_excel = 0x7f08070b;
    public static int gnet_ic_doc_hospital = 0x7f08070c;
    public static int gnet_ic_doc_pdf = 0x7f08070d;
    public static int gnet_ic_doc_ppt = 0x7f08070e;
    public static int gnet_ic_doc_sensitive = 0x7f08070f;
    public static int gnet_ic_doc_share = 0x7f080710;
    public static int gnet_ic_doc_word = 0x7f080711;
    public static int gnet_ic_document = 0x7f080712;
    public static int gnet_ic_document_follow = 0x7f080713;
    public static int gnet_ic_document_open = 0x7f080714;
    public static int gnet_ic_document_select_empty = 0x7f080715;
    public static int gnet_ic_document_setting = 0x7f080716;
    public static int gnet_ic_document_stop = 0x7f080717;
    public static int gnet_ic_document_toolbar = 0x7f080718;
    public static int gnet_ic_exit_meeting = 0x7f080719;
    public static int gnet_ic_feedback = 0x7f08071a;
    /**
     * The gnet_ic_float_* names repeat the document kinds of the gnet_ic_doc_* group, but under
     * their own values. For example, gnet_ic_float_pdf is 0x7f08071e and gnet_ic_doc_pdf is
     * 0x7f08070d, so code moving between the two sets must map name to name, not add an offset.
     */
    public static int gnet_ic_float_common = 0x7f08071b;
    public static int gnet_ic_float_excel = 0x7f08071c;
    public static int gnet_ic_float_hospital = 0x7f08071d;
    public static int gnet_ic_float_pdf = 0x7f08071e;
    public static int gnet_ic_float_ppt = 0x7f08071f;
    public static int gnet_ic_float_stop_share = 0x7f080720;
    public static int gnet_ic_float_word = 0x7f080721;
    /**
     * The three gnet_ic_fountain_pan_* entries come before gnet_ic_fountain_pen_selector because
     * 'a' sorts before 'e'. The selector entry at 0x7f080725 is a separate field; nothing here
     * ties it to the three above it.
     */
    public static int gnet_ic_fountain_pan_black = 0x7f080722;
    public static int gnet_ic_fountain_pan_blue = 0x7f080723;
    public static int gnet_ic_fountain_pan_white = 0x7f080724;
    public static int gnet_ic_fountain_pen_selector = 0x7f080725;
    public static int gnet_ic_fraud = 0x7f080726;
    public static int gnet_ic_graphical_black = 0x7f080727;
    public static int gnet_ic_graphical_blue = 0x7f080728;
    public static int gnet_ic_handup_clear = 0x7f080729;
    public static int gnet_ic_handup_emoji = 0x7f08072a;
    public static int gnet_ic_handup_image_insert = 0x7f08072b;
    public static int gnet_ic_handup_keyboard = 0x7f08072c;
    public static int gnet_ic_handup_more = 0x7f08072d;
    public static int gnet_ic_hardware = 0x7f08072e;
    public static int gnet_ic_history_prize = 0x7f08072f;
    public static int gnet_ic_holder_avatar = 0x7f080730;
    public static int gnet_ic_host_history_prize = 0x7f080731;
    public static int gnet_ic_host_setting = 0x7f080732;
    public static int gnet_ic_interact_prize_back = 0x7f080733;
    public static int gnet_ic_interact_prize_loser = 0x7f080734;
    public static int gnet_ic_interact_prize_winner = 0x7f080735;
    public static int gnet_ic_interaction = 0x7f080736;
    public static int gnet_ic_interaction_back_black = 0x7f080737;
    public static int gnet_ic_interaction_process = 0x7f080738;
    public static int gnet_ic_invitation_dailing = 0x7f080739;
    /**
     * gnet_ic_invitation_dailing_num and gnet_ic_invitation_dailing_num_f differ only by a suffix,
     * so they take consecutive values, 0x7f08073a and 0x7f08073b.
     */
    public static int gnet_ic_invitation_dailing_num = 0x7f08073a;
    public static int gnet_ic_invitation_dailing_num_f = 0x7f08073b;
    public static int gnet_ic_item_checked = 0x7f08073c;
    public static int gnet_ic_item_checked_with_bg = 0x7f08073d;
    public static int gnet_ic_join_close = 0x7f08073e;
    public static int gnet_ic_launcher = 0x7f08073f;
    public static int gnet_ic_live = 0x7f080740;
    public static int gnet_ic_live_channel_1 = 0x7f080741;
    public static int gnet_ic_live_channel_2 = 0x7f080742;
    public static int gnet_ic_live_divider_icon = 0x7f080743;
    public static int gnet_ic_live_logo = 0x7f080744;
    public static int gnet_ic_loading = 0x7f080745;
    public static int gnet_ic_lock_meeting = 0x7f080746;
    /**
     * The mark-pen entries repeat the black, blue and white order of the fountain-pen ones. Within
     * each set the colours sort alphabetically, so black is always the lowest value of the three.
     */
    public static int gnet_ic_mark_pen_black = 0x7f080747;
    public static int gnet_ic_mark_pen_blue = 0x7f080748;
    public static int gnet_ic_mark_pen_white = 0x7f080749;
    public static int gnet_ic_meeting_card = 0x7f08074a;
    public static int gnet_ic_meeting_info = 0x7f08074b;
    public static int gnet_ic_meeting_setting = 0x7f08074c;
    public static int gnet_ic_meeting_team_invite = 0x7f08074d;
    public static int gnet_ic_meeting_team_join = 0x7f08074e;
    public static int gnet_ic_menu_host = 0x7f08074f;
    public static int gnet_ic_menu_host_disable = 0x7f080750;
    public static int gnet_ic_menu_select_blue = 0x7f080751;
    public static int gnet_ic_menu_speaker = 0x7f080752;
    public static int gnet_ic_more_icon = 0x7f080753;
    public static int gnet_ic_noise = 0x7f080754;
    public static int gnet_ic_noise_close = 0x7f080755;
    public static int gnet_ic_open_speaker = 0x7f080756;
    public static int gnet_ic_overall_layout = 0x7f080757;
    public static int gnet_ic_paging_arrow_h = 0x7f080758;
    public static int gnet_ic_paging_arrow_v = 0x7f080759;
    /**
     * Thirty-six entries, 0x7f08075a through 0x7f08077d, form the gnet_ic_pattern_* grid. Circle,
     * rectangle and triangle each have hollow, opacity and solid fills in three colours (3 x 3 x 3
     * = 27), and double_arrow, line and single_arrow each add three colours (3 x 3 = 9).
     */
    public static int gnet_ic_pattern_circle_hollow_black = 0x7f08075a;
    public static int gnet_ic_pattern_circle_hollow_blue = 0x7f08075b;
    public static int gnet_ic_pattern_circle_hollow_white = 0x7f08075c;
    public static int gnet_ic_pattern_circle_opacity_black = 0x7f08075d;
    public static int gnet_ic_pattern_circle_opacity_blue = 0x7f08075e;
    public static int gnet_ic_pattern_circle_opacity_white = 0x7f08075f;
    /**
     * Within each shape the order is fill, then colour, so solid black is the seventh of its nine.
     * For the circle that gives 0x7f08075a + 6 = 0x7f080760, as the next line shows.
     */
    public static int gnet_ic_pattern_circle_solid_black = 0x7f080760;
    public static int gnet_ic_pattern_circle_solid_blue = 0x7f080761;
    public static int gnet_ic_pattern_circle_solid_white = 0x7f080762;
    public static int gnet_ic_pattern_double_arrow_black = 0x7f080763;
    public static int gnet_ic_pattern_double_arrow_blue = 0x7f080764;
    public static int gnet_ic_pattern_double_arrow_white = 0x7f080765;
    public static int gnet_ic_pattern_line_black = 0x7f080766;
    public static int gnet_ic_pattern_line_blue = 0x7f080767;
    public static int gnet_ic_pattern_line_white = 0x7f080768;
    public static int gnet_ic_pattern_rectangle_hollow_black = 0x7f080769;
    public static int gnet_ic_pattern_rectangle_hollow_blue = 0x7f08076a;
    public static int gnet_ic_pattern_rectangle_hollow_white = 0x7f08076b;
    public static int gnet_ic_pattern_rectangle_opacity_black = 0x7f08076c;
    public static int gnet_ic_pattern_rectangle_opacity_blue = 0x7f08076d;
    public static int gnet_ic_pattern_rectangle_opacity_white = 0x7f08076e;
    public static int gnet_ic_pattern_rectangle_solid_black = 0x7f08076f;
    public static int gnet_ic_pattern_rectangle_solid_blue = 0x7f080770;
    public static int gnet_ic_pattern_rectangle_solid_white = 0x7f080771;
    /**
     * The arrow entries are split by sort order: double_arrow sits between circle and line, while
     * single_arrow falls after rectangle. Code that walks the arrow styles cannot treat them as
     * one contiguous range.
     */
    public static int gnet_ic_pattern_single_arrow_black = 0x7f080772;
    public static int gnet_ic_pattern_single_arrow_blue = 0x7f080773;
    public static int gnet_ic_pattern_single_arrow_white = 0x7f080774;
    public static int gnet_ic_pattern_triangle_hollow_black = 0x7f080775;
    public static int gnet_ic_pattern_triangle_hollow_blue = 0x7f080776;
    public static int gnet_ic_pattern_triangle_hollow_white = 0x7f080777;
    public static int gnet_ic_pattern_triangle_opacity_black = 0x7f080778;
    public static int gnet_ic_pattern_triangle_opacity_blue = 0x7f080779;
    public static int gnet_ic_pattern_triangle_opacity_white = 0x7f08077a;
    public static int gnet_ic_pattern_triangle_solid_black = 0x7f08077b;
    public static int gnet_ic_pattern_triangle_solid_blue = 0x7f08077c;
    public static int gnet_ic_pattern_triangle_solid_white = 0x7f08077d;
    public static int gnet_ic_placeholder_share = 0x7f08077e;
    public static int gnet_ic_popup_back = 0x7f08077f;
    public static int gnet_ic_preview = 0x7f080780;
    public static int gnet_ic_prize = 0x7f080781;
    public static int gnet_ic_prize_award_list_empty = 0x7f080782;
    public static int gnet_ic_prize_history_prize_landscape = 0x7f080783;
    public static int gnet_ic_prize_lauch_close = 0x7f080784;
    public static int gnet_ic_prize_launch = 0x7f080785;
    /**
     * gnet_ic_red_packet_bg_disable comes before gnet_ic_red_packet_bg_enable only because 'd'
     * sorts before 'e'. Code that shows one or the other by a flag must pick the field by name.
     */
    public static int gnet_ic_red_packet_bg_disable = 0x7f080786;
    public static int gnet_ic_red_packet_bg_enable = 0x7f080787;
    public static int gnet_ic_reward = 0x7f080788;
    public static int gnet_ic_room = 0x7f080789;
    public static int gnet_ic_room_timer = 0x7f08078a;
    public static int gnet_ic_rotate = 0x7f08078b;
    public static int gnet_ic_search = 0x7f08078c;
    public static int gnet_ic_select_cam_check = 0x7f08078d;
    public static int gnet_ic_share_audio = 0x7f08078e;
    public static int gnet_ic_share_on = 0x7f08078f;
    /**
     * The share on/off entries are not grouped by state. gnet_ic_share_on (0x7f08078f) and
     * gnet_ic_share_screen_off (0x7f080790) fall between gnet_ic_share_audio and the whiteboard
     * pair, so "on" and "off" for one feature need not be neighbours.
     */
    public static int gnet_ic_share_screen_off = 0x7f080790;
    public static int gnet_ic_share_whiteboard_off = 0x7f080791;
    public static int gnet_ic_share_whiteboard_on = 0x7f080792;
    public static int gnet_ic_skin_btn_back = 0x7f080793;
    public static int gnet_ic_skin_chat = 0x7f080794;
    public static int gnet_ic_skin_chat_white = 0x7f080795;
    public static int gnet_ic_skin_key = 0x7f080796;
    public static int gnet_ic_skin_notice = 0x7f080797;
    public static int gnet_ic_skin_title_chat = 0x7f080798;
    public static int gnet_ic_skin_user_search = 0x7f080799;
    public static int gnet_ic_skin_user_search_clear = 0x7f08079a;
    public static int gnet_ic_skin_user_search_input = 0x7f08079b;
    public static int gnet_ic_smart_summary_end = 0x7f08079c;
    public static int gnet_ic_smart_summary_start = 0x7f08079d;
    public static int gnet_ic_speaker = 0x7f08079e;
    public static int gnet_ic_speaking = 0x7f08079f;
    public static int gnet_ic_start_record = 0x7f0807a0;
    public static int gnet_ic_stop_audio_share = 0x7f0807a1;
    public static int gnet_ic_stop_record = 0x7f0807a2;
    public static int gnet_ic_stop_share_float = 0x7f0807a3;
    public static int gnet_ic_subtitle_close = 0x7f0807a4;
    public static int gnet_ic_subtitle_expand = 0x7f0807a5;
    public static int gnet_ic_subtitle_history = 0x7f0807a6;
    /**
     * Within each pair the _off entry precedes the _on entry, because 'f' (0x66) is below 'n'
     * (0x6E). Here that gives 0x7f0807a7 for off and 0x7f0807a8 for on.
     */
    public static int gnet_ic_subtitle_off = 0x7f0807a7;
    public static int gnet_ic_subtitle_on = 0x7f0807a8;
    public static int gnet_ic_subtitle_setting = 0x7f0807a9;
    public static int gnet_ic_subtitle_shrink = 0x7f0807aa;
    public static int gnet_ic_subtitle_video_annotation = 0x7f0807ab;
    public static int gnet_ic_switch_camera = 0x7f0807ac;
    public static int gnet_ic_switch_camera_black = 0x7f0807ad;
    public static int gnet_ic_switch_off = 0x7f0807ae;
    public static int gnet_ic_switch_on = 0x7f0807af;
    public static int gnet_ic_switch_pstn = 0x7f0807b0;
    public static int gnet_ic_switch_voip = 0x7f0807b1;
    public static int gnet_ic_syn = 0x7f0807b2;
    public static int gnet_ic_team_empty_msg = 0x7f0807b3;
    public static int gnet_ic_team_loading = 0x7f0807b4;
    public static int gnet_ic_timer = 0x7f0807b5;
    public static int gnet_ic_tip = 0x7f0807b6;
    public static int gnet_ic_tip_close = 0x7f0807b7;
    public static int gnet_ic_tip_no_authority = 0x7f0807b8;
    public static int gnet_ic_title_bar_arrow_down = 0x7f0807b9;
    public static int gnet_ic_title_bar_arrow_down_white = 0x7f0807ba;
    public static int gnet_ic_title_bar_info = 0x7f0807bb;
    /**
     * gnet_ic_titlebar_back follows the gnet_ic_title_bar_* entries, because '_' (0x5F) sorts
     * before 'b' (0x62) at the sixth letter of the suffix.
     */
    public static int gnet_ic_titlebar_back = 0x7f0807bc;
    public static int gnet_ic_tool_interaction = 0x7f0807bd;
    public static int gnet_ic_unchecked = 0x7f0807be;
    public static int gnet_ic_unlock_meeting = 0x7f0807bf;
    public static int gnet_ic_user_avatar_mcu = 0x7f0807c0;
    public static int gnet_ic_user_call = 0x7f0807c1;
    public static int gnet_ic_user_call_off = 0x7f0807c2;
    public static int gnet_ic_user_call_white = 0x7f0807c3;
    public static int gnet_ic_user_close = 0x7f0807c4;
    public static int gnet_ic_user_expand = 0x7f0807c5;
    public static int gnet_ic_user_front = 0x7f0807c6;
    public static int gnet_ic_user_helper = 0x7f0807c7;
    public static int gnet_ic_user_icon = 0x7f0807c8;
    public static int gnet_ic_user_list_expand = 0x7f0807c9;
    public static int gnet_ic_user_list_hint = 0x7f0807ca;
    public static int gnet_ic_user_liveweb = 0x7f0807cb;
    public static int gnet_ic_user_mic = 0x7f0807cc;
    public static int gnet_ic_user_mic_disabled = 0x7f0807cd;
    public static int gnet_ic_user_msg = 0x7f0807ce;
    public static int gnet_ic_user_phone_speaking = 0x7f0807cf;
    public static int gnet_ic_user_speaking = 0x7f0807d0;
    public static int gnet_ic_user_tip_close = 0x7f0807d1;
    public static int gnet_ic_user_video = 0x7f0807d2;
    public static int gnet_ic_user_video_off = 0x7f0807d3;
    public static int gnet_ic_vacuity = 0x7f0807d4;
    public static int gnet_ic_vb = 0x7f0807d5;
    public static int gnet_ic_vbg_label_icon = 0x7f0807d6;
    public static int gnet_ic_video_beauty = 0x7f0807d7;
    public static int gnet_ic_video_close = 0x7f0807d8;
    public static int gnet_ic_video_sign = 0x7f0807d9;
    public static int gnet_ic_view_page_tip_arrow = 0x7f0807da;
    public static int gnet_ic_voice = 0x7f0807db;
    public static int gnet_ic_voice_black = 0x7f0807dc;
    public static int gnet_ic_voice_dialog_close = 0x7f0807dd;
    public static int gnet_ic_waiting_room = 0x7f0807de;
    public static int gnet_ic_warning = 0x7f0807df;
    public static int gnet_ic_zoom_in = 0x7f0807e0;
    public static int gnet_ic_zoom_out = 0x7f0807e1;
    /**
     * gnet_icon_invitation_phone comes after every gnet_ic_* name because '_' (0x5F) is below 'o'
     * (0x6F). That puts it at 0x7f0807e2, straight after gnet_ic_zoom_out at 0x7f0807e1.
     */
    public static int gnet_icon_invitation_phone = 0x7f0807e2;
    public static int gnet_img_answer_error = 0x7f0807e3;
    public static int gnet_img_congratulations = 0x7f0807e4;
    public static int gnet_img_live_default_cover = 0x7f0807e5;
    public static int gnet_img_live_end = 0x7f0807e6;
    /**
     * The _en entries sit directly after their base names, at one higher: 0x7f0807e6 for
     * gnet_img_live_end and 0x7f0807e7 for this field, and likewise for the record-deleted pair
     * below.
     */
    public static int gnet_img_live_end_en = 0x7f0807e7;
    public static int gnet_img_live_loading = 0x7f0807e8;
    public static int gnet_img_popup_shadow = 0x7f0807e9;
    public static int gnet_img_record_deleted = 0x7f0807ea;
    public static int gnet_img_record_deleted_en = 0x7f0807eb;
    public static int gnet_img_sign_error = 0x7f0807ec;
    public static int gnet_interaction_float_bg = 0x7f0807ed;
    public static int gnet_interaction_ic_questionnaire_exam = 0x7f0807ee;
    public static int gnet_interaction_ic_questionnaire_exam_star = 0x7f0807ef;
    public static int gnet_interaction_navigation_back = 0x7f0807f0;
    public static int gnet_interaction_tip_bg = 0x7f0807f1;
    public static int gnet_invitation_dailing_num_bg = 0x7f0807f2;
    public static int gnet_join_word_dialog_bg = 0x7f0807f3;
    public static int gnet_join_word_input_bg = 0x7f0807f4;
    public static int gnet_live_duration_bg = 0x7f0807f5;
    public static int gnet_live_status_bg = 0x7f0807f6;
    public static int gnet_loading = 0x7f0807f7;
    /**
     * The twelve numbered entries take consecutive values, so entry n equals 0x7f0807f7 + n; for n
     * = 12 that gives 0x7f080803. Base gnet_loading (0x7f0807f7) sorts before them, and
     * gnet_loading_drawable sorts after them, because digits sort before letters.
     */
    public static int gnet_loading_01 = 0x7f0807f8;
    public static int gnet_loading_02 = 0x7f0807f9;
    public static int gnet_loading_03 = 0x7f0807fa;
    public static int gnet_loading_04 = 0x7f0807fb;
    public static int gnet_loading_05 = 0x7f0807fc;
    public static int gnet_loading_06 = 0x7f0807fd;
    public static int gnet_loading_07 = 0x7f0807fe;
    public static int gnet_loading_08 = 0x7f0807ff;
    public static int gnet_loading_09 = 0x7f080800;
    public static int gnet_loading_10 = 0x7f080801;
    public static int gnet_loading_11 = 0x7f080802;
    public static int gnet_loading_12 = 0x7f080803;
    public static int gnet_loading_drawable = 0x7f080804;
    public static int gnet_logo_bg = 0x7f080805;
    public static int gnet_market_icon_small = 0x7f080806;
    public static int gnet_meeting_aisubtitle_bg = 0x7f080807;
    /**
     * The meeting audio, phone, video and voip entries each come as an _off/_on pair of
     * consecutive values, with off first; for audio that is 0x7f080808 and 0x7f080809.
     */
    public static int gnet_meeting_audio_off = 0x7f080808;
    public static int gnet_meeting_audio_on = 0x7f080809;
    public static int gnet_meeting_comment_toobar_bg = 0x7f08080a;
    public static int gnet_meeting_phone_off = 0x7f08080b;
    public static int gnet_meeting_phone_on = 0x7f08080c;
    public static int gnet_meeting_record_bg = 0x7f08080d;
    public static int gnet_meeting_syn_bg = 0x7f08080e;
    public static int gnet_meeting_title_bar_bluetooth = 0x7f08080f;
    public static int gnet_meeting_title_bar_bluetooth_new = 0x7f080810;
    public static int gnet_meeting_title_bar_exit_bg = 0x7f080811;
    public static int gnet_meeting_title_bar_handup = 0x7f080812;
    public static int gnet_meeting_title_bar_handup_on = 0x7f080813;
    public static int gnet_meeting_title_bar_headset = 0x7f080814;
    public static int gnet_meeting_title_bar_minimize = 0x7f080815;
    public static int gnet_meeting_title_bar_receiver_new = 0x7f080816;
    public static int gnet_meeting_title_bar_speaker_new = 0x7f080817;
    public static int gnet_meeting_title_bar_speaker_off = 0x7f080818;
    public static int gnet_meeting_title_bar_speaker_on = 0x7f080819;
    public static int gnet_meeting_title_bar_switch_camera = 0x7f08081a;
    public static int gnet_meeting_title_bar_wired_new = 0x7f08081b;
    /**
     * gnet_meeting_toobar_bg (0x7f08081c) sorts before the gnet_meeting_toolbar_* selectors,
     * because 'b' is below 'l'. The name is used exactly as spelled; it is not part of the toolbar
     * group.
     */
    public static int gnet_meeting_toobar_bg = 0x7f08081c;
    public static int gnet_meeting_toolbar_center_selector = 0x7f08081d;
    public static int gnet_meeting_toolbar_left_selector = 0x7f08081e;
    public static int gnet_meeting_toolbar_right_selector = 0x7f08081f;
    public static int gnet_meeting_video_off = 0x7f080820;
    public static int gnet_meeting_video_on = 0x7f080821;
    public static int gnet_meeting_voip_off = 0x7f080822;
    public static int gnet_meeting_voip_on = 0x7f080823;
    public static int gnet_message_input_bg = 0x7f080824;
    public static int gnet_message_send_bg = 0x7f080825;
    public static int gnet_msg_left_bg = 0x7f080826;
    /**
     * gnet_msg_left_bg2 sits between gnet_msg_left_bg and gnet_msg_left_bg_nine, because '2'
     * (0x32) sorts below '_' (0x5F).
     */
    public static int gnet_msg_left_bg2 = 0x7f080827;
    public static int gnet_msg_left_bg_nine = 0x7f080828;
    public static int gnet_msg_left_bg_shape = 0x7f080829;
    public static int gnet_msg_right_bg = 0x7f08082a;
    public static int gnet_msg_right_bg_nine = 0x7f08082b;
    /**
     * gnet_net_disconnect_pic and gnet_net_tip_bg come before gnet_new_message_bg, because "net"
     * sorts below "new" ('t' before 'w').
     */
    public static int gnet_net_disconnect_pic = 0x7f08082c;
    public static int gnet_net_tip_bg = 0x7f08082d;
    public static int gnet_new_message_bg = 0x7f08082e;
    public static int gnet_new_message_right_bg = 0x7f08082f;
    public static int gnet_page_indicator_bg = 0x7f080830;
    public static int gnet_paging_bg = 0x7f080831;
    public static int gnet_paging_bg_h = 0x7f080832;
    public static int gnet_pause_live = 0x7f080833;
    /**
     * This is the highest value of the run, 0x7f0806d0 + 356 = 0x7f080834, and it is still below
     * 0x7fffffff, so the last entry also stays a positive int.
     */
    public static int gnet_permission_bg = 0x7f080834;
}
