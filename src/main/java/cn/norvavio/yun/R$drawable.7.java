/*
 * Holds one int id per drawable name in static fields of a final class, so callers write
 * R$drawable.stop and get 0x7f08115e with no lookup or method call. No method reads or combines
 * the fields. Each field stands alone, and callers depend only on the value stored under a name.
 * The values rise by one per field in sorted name order, from 0x7f081153 for statistics to
 * 0x7f081307 for zhongqu_third. Because no field is final, every read fetches the field's current
 * value at run time rather than having it folded into the calling code.
 */
package cn.norvavio.yun;

// Drawable resource ids; the private constructor prevents instantiation.
public final class R$drawable {
  /**
   * The class is also final, so no subclass can reach this constructor either. No instance or
   * subclass can exist, and all access goes through static reads on the class name. The empty body
   * runs nothing. The fields receive their values during class initialization, which happens on
   * first use of the class.
   */
  private R$drawable() {
  }

  /**
   * First id in this block. statistics is 0x7f081153, and statistics_type below is 0x7f081154, one
   * higher. A name that is a prefix of another sorts ahead of it, so the shorter name takes the
   * lower id.
   */
  public static int statistics=0x7f081153;

  public static int statistics_type=0x7f081154;

  /**
   * Like every field here, stick is public static but not final, so it is not a constant
   * expression. It cannot serve as a case label in a switch, and javac reads it from this class at
   * each use instead of copying 0x7f081155 into the caller. An assignment to it anywhere would
   * change what every later reader sees.
   */
  public static int stick=0x7f081155;

  /**
   * None of the fields is volatile. If one thread assigned a new value, another thread is only
   * guaranteed to see it through a happens-before link such as a shared lock or a thread start.
   * Reading the values set during class initialization needs no such care, since class
   * initialization is itself synchronized by the JVM.
   */
  public static int sticky_note_colorful=0x7f081156;

  /**
   * The sticky_note_format family sits together because the names share a prefix:
   * sticky_note_format is 0x7f081157, then _24 is 0x7f081158 and _32 is 0x7f081159. Digits sort
   * before lowercase letters, so both numeric suffixes come ahead of _s.
   */
  public static int sticky_note_format=0x7f081157;

  public static int sticky_note_format_24=0x7f081158;

  public static int sticky_note_format_32=0x7f081159;

  /**
   * The _s variant is 0x7f08115a, the last of the family. The following
   * sticky_note_local_format_24 is 0x7f08115b, because at the first differing character 'l' sorts
   * after 'f'.
   */
  public static int sticky_note_format_s=0x7f08115a;

  public static int sticky_note_local_format_24=0x7f08115b;

  public static int sticky_note_local_format_32=0x7f08115c;

  public static int stock_colorful=0x7f08115d;

  public static int stop=0x7f08115e;

  public static int strikethrough=0x7f08115f;

  public static int strikethrough_double=0x7f081160;

  public static int subscribe=0x7f081161;

  public static int success_normal=0x7f081162;

  public static int successful=0x7f081163;

  public static int summarize=0x7f081164;

  public static int summarize_all=0x7f081165;

  public static int summary_gradient=0x7f081166;

  public static int summary_two_gradient=0x7f081167;

  public static int sun=0x7f081168;

  /**
   * The svip group orders by the text after the shared prefix. svip_disable_l (0x7f081169) comes
   * before svip_l (0x7f08116b) because 'd' sorts ahead of 'l'.
   */
  public static int svip_disable_l=0x7f081169;

  public static int svip_disable_s=0x7f08116a;

  public static int svip_l=0x7f08116b;

  public static int svip_l_darkback=0x7f08116c;

  public static int svip_s=0x7f08116d;

  public static int svip_s_darkback=0x7f08116e;

  public static int svip_white_l=0x7f08116f;

  /**
   * svippro_l is 0x7f081170, directly after svip_white_l at 0x7f08116f. At the fifth character '_'
   * (0x5F) sorts below 'p' (0x70), so every svip_ name precedes every svippro name.
   */
  public static int svippro_l=0x7f081170;

  public static int svippro_l_darkback=0x7f081171;

  public static int svippro_s=0x7f081172;

  public static int svippro_s_darkback=0x7f081173;

  public static int switching_time=0x7f081174;

  /**
   * sxx_local_format_24 is 0x7f081175, one above switching_time at 0x7f081174, because the second
   * letter 'x' sorts after 'w'.
   */
  public static int sxx_local_format_24=0x7f081175;

  public static int sxx_local_format_32=0x7f081176;

  public static int sxx_local_format_s=0x7f081177;

  public static int symbol_a=0x7f081178;

  public static int symbol_code=0x7f081179;

  public static int symbol_code_block=0x7f08117a;

  public static int symbol_code_block_gradient=0x7f08117b;

  public static int symbol_cross=0x7f08117c;

  public static int symbol_cross_two=0x7f08117d;

  public static int symbol_division=0x7f08117e;

  public static int symbol_exclamation_mark=0x7f08117f;

  public static int symbol_horizontal_line=0x7f081180;

  public static int symbol_mention=0x7f081181;

  public static int symbol_mention_colorful=0x7f081182;

  public static int symbol_music=0x7f081183;

  public static int symbol_slash=0x7f081184;

  public static int symbol_tick=0x7f081185;

  public static int symbol_tick_double=0x7f081186;

  public static int table_no_wrap=0x7f081187;

  public static int table_star=0x7f081188;

  public static int table_wrap=0x7f081189;

  public static int target=0x7f08118a;

  public static int task_board_colorful=0x7f08118b;

  public static int technology_colorful=0x7f08118c;

  public static int telecommuting_colorful=0x7f08118d;

  public static int template=0x7f08118e;

  public static int template_colorful=0x7f08118f;

  public static int template_library_normal=0x7f081190;

  public static int test_ai_colorful=0x7f081191;

  public static int test_colorful=0x7f081192;

  public static int test_custom_background=0x7f081193;

  public static int test_flat=0x7f081194;

  public static int test_import_flat=0x7f081195;

  public static int test_level_drawable=0x7f081196;

  public static int test_paper=0x7f081197;

  /**
   * test_paper is 0x7f081197, and this format entry is 0x7f081198. The _24, _32 and _s variants
   * follow at 0x7f081199, 0x7f08119a and 0x7f08119b.
   */
  public static int test_paper_format=0x7f081198;

  public static int test_paper_format_24=0x7f081199;

  public static int test_paper_format_32=0x7f08119a;

  public static int test_paper_format_s=0x7f08119b;

  /**
   * testpaper_local_format_24 (0x7f08119c) follows all the test_paper entries. Comparing "test_"
   * with "testp", '_' (0x5F) sorts below 'p' (0x70), so the underscore spellings come first even
   * though the words read alike.
   */
  public static int testpaper_local_format_24=0x7f08119c;

  public static int text_adjustment=0x7f08119d;

  public static int text_attribute=0x7f08119e;

  public static int text_extract=0x7f08119f;

  public static int text_format=0x7f0811a0;

  public static int text_format_24=0x7f0811a1;

  public static int text_format_32=0x7f0811a2;

  /**
   * text_format has four sized variants rather than the two seen for sticky_note_format: _24, _32
   * and _40 at 0x7f0811a1 through 0x7f0811a3, then _s at 0x7f0811a4. Digit suffixes order by their
   * characters, so '2' < '3' < '4'.
   */
  public static int text_format_40=0x7f0811a3;

  public static int text_format_s=0x7f0811a4;

  public static int text_frame=0x7f0811a5;

  public static int text_frame_horizontal=0x7f0811a6;

  public static int text_frame_vertical=0x7f0811a7;

  public static int text_left_to_right=0x7f0811a8;

  public static int text_projection=0x7f0811a9;

  public static int text_right_to_left=0x7f0811aa;

  public static int text_turn=0x7f0811ab;

  public static int text_type=0x7f0811ac;

  public static int text_up_to_down=0x7f0811ad;

  public static int thesis_colorful=0x7f0811ae;

  public static int third_qq=0x7f0811af;

  public static int third_wechat=0x7f0811b0;

  public static int three_d_model_format=0x7f0811b1;

  public static int three_d_model_format_24=0x7f0811b2;

  public static int three_d_model_format_32=0x7f0811b3;

  public static int three_d_model_format_s=0x7f0811b4;

  public static int thumb=0x7f0811b5;

  public static int tianyaya_third=0x7f0811b6;

  public static int tick_box=0x7f0811b7;

  public static int tick_fill_shape=0x7f0811b8;

  public static int tick_shape=0x7f0811b9;

  public static int tie=0x7f0811ba;

  public static int tie_colorful=0x7f0811bb;

  public static int tiktok_third=0x7f0811bc;

  public static int time_type=0x7f0811bd;

  public static int tip_exit_tips=0x7f0811be;

  public static int tip_expired_tips=0x7f0811bf;

  public static int tip_failed_tips=0x7f0811c0;

  public static int tip_prompt_tips=0x7f0811c1;

  public static int tip_success_tips=0x7f0811c2;

  public static int tip_warning_tips=0x7f0811c3;

  public static int tips_normal=0x7f0811c4;

  public static int title_to_text=0x7f0811c5;

  public static int to_do_list_colorful=0x7f0811c6;

  public static int todo_center_colorful=0x7f0811c7;

  public static int todo_colorful=0x7f0811c8;

  public static int tool_box=0x7f0811c9;

  public static int tooltip_frame_dark=0x7f0811ca;

  public static int tooltip_frame_light=0x7f0811cb;

  public static int topic=0x7f0811cc;

  public static int track_off=0x7f0811cd;

  public static int track_on=0x7f0811ce;

  public static int traditional_simplified=0x7f0811cf;

  public static int transfer=0x7f0811d0;

  public static int transfer_error=0x7f0811d1;

  public static int transfer_success=0x7f0811d2;

  public static int translation=0x7f0811d3;

  public static int translation_ai=0x7f0811d4;

  public static int transmit_download=0x7f0811d5;

  public static int transmit_upload=0x7f0811d6;

  public static int transparency=0x7f0811d7;

  public static int trash_can=0x7f0811d8;

  public static int trash_can_colorful=0x7f0811d9;

  public static int trash_can_open=0x7f0811da;

  public static int trends_normal=0x7f0811db;

  public static int triangle_down_short_shape=0x7f0811dc;

  public static int triangle_shape=0x7f0811dd;

  public static int triangle_top_short_shape=0x7f0811de;

  public static int trigger_type=0x7f0811df;

  public static int trolley_colorful=0x7f0811e0;

  public static int tv=0x7f0811e1;

  public static int txt_local_format_24=0x7f0811e2;

  public static int txt_local_format_32=0x7f0811e3;

  /**
   * txt_local_format_40 is 0x7f0811e4, between _32 at 0x7f0811e3 and _s at 0x7f0811e5. Suffixes
   * order by character, not numeric value: a _100 suffix would sort before _24 because '1' < '2'.
   */
  public static int txt_local_format_40=0x7f0811e4;

  public static int txt_local_format_s=0x7f0811e5;

  public static int ucrop_crop=0x7f0811e6;

  public static int ucrop_gif_bg=0x7f0811e7;

  public static int ucrop_ic_angle=0x7f0811e8;

  public static int ucrop_ic_crop=0x7f0811e9;

  public static int ucrop_ic_crop_unselected=0x7f0811ea;

  public static int ucrop_ic_cross=0x7f0811eb;

  public static int ucrop_ic_default_video=0x7f0811ec;

  public static int ucrop_ic_done=0x7f0811ed;

  public static int ucrop_ic_next=0x7f0811ee;

  public static int ucrop_ic_reset=0x7f0811ef;

  public static int ucrop_ic_rotate=0x7f0811f0;

  public static int ucrop_ic_rotate_unselected=0x7f0811f1;

  public static int ucrop_ic_scale=0x7f0811f2;

  public static int ucrop_ic_scale_unselected=0x7f0811f3;

  public static int ucrop_oval_true=0x7f0811f4;

  public static int ucrop_rotate=0x7f0811f5;

  public static int ucrop_scale=0x7f0811f6;

  public static int ucrop_shadow_upside=0x7f0811f7;

  public static int ucrop_vector_ic_crop=0x7f0811f8;

  public static int ucrop_vector_loader=0x7f0811f9;

  public static int ucrop_vector_loader_animated=0x7f0811fa;

  public static int ucrop_wrapper_controls_shape=0x7f0811fb;

  public static int underscore=0x7f0811fc;

  public static int underscore_dashed=0x7f0811fd;

  public static int underscore_wavy=0x7f0811fe;

  public static int uni_record_type=0x7f0811ff;

  /**
   * unknown_format is 0x7f081200, directly after uni_record_type at 0x7f0811ff. The value simply
   * increments (0x11ff + 1 = 0x1200), so a carry across hex digits does not mark any grouping.
   * "uni" sorts before "unk" because 'i' < 'k'.
   */
  public static int unknown_format=0x7f081200;

  public static int unknown_format_24=0x7f081201;

  public static int unknown_format_32=0x7f081202;

  public static int unknown_format_40=0x7f081203;

  public static int unknown_format_s=0x7f081204;

  public static int unknown_local_format_24=0x7f081205;

  public static int unknown_local_format_32=0x7f081206;

  public static int unknown_local_format_s=0x7f081207;

  public static int uof_format=0x7f081208;

  public static int uof_format_24=0x7f081209;

  public static int uof_format_32=0x7f08120a;

  public static int uof_format_s=0x7f08120b;

  public static int uof_local_format_24=0x7f08120c;

  public static int uof_local_format_32=0x7f08120d;

  public static int update=0x7f08120e;

  public static int update_normal=0x7f08120f;

  public static int upload=0x7f081210;

  public static int upload_flat=0x7f081211;

  public static int uploading_colorful=0x7f081212;

  public static int utils_toast_bg=0x7f081213;

  public static int vcr=0x7f081214;

  public static int vcr_colorful=0x7f081215;

  public static int vcr_disable=0x7f081216;

  public static int vcr_mistake=0x7f081217;

  public static int vcr_warn=0x7f081218;

  public static int video=0x7f081219;

  public static int video_colorful=0x7f08121a;

  public static int video_format=0x7f08121b;

  public static int video_format_24=0x7f08121c;

  public static int video_format_32=0x7f08121d;

  public static int video_format_40=0x7f08121e;

  public static int video_format_s=0x7f08121f;

  public static int view_card=0x7f081220;

  public static int view_down=0x7f081221;

  public static int view_left=0x7f081222;

  public static int view_list=0x7f081223;

  public static int view_master_layout=0x7f081224;

  public static int view_preview=0x7f081225;

  public static int view_thumbnail=0x7f081226;

  public static int view_title=0x7f081227;

  public static int vig_table_third=0x7f081228;

  public static int vip_mark_s=0x7f081229;

  public static int vip_superscript_s=0x7f08122a;

  public static int voice=0x7f08122b;

  public static int voice_input=0x7f08122c;

  public static int voice_to_text=0x7f08122d;

  public static int voip_call_enter=0x7f08122e;

  public static int voip_call_refuse_drawable=0x7f08122f;

  public static int volume_broadcasting=0x7f081230;

  public static int volume_broadcasting_disable=0x7f081231;

  /**
   * volume_broadcastingr_mistake is 0x7f081232, and its _warn partner is 0x7f081233. Both come
   * after volume_broadcasting_disable (0x7f081231) because '_' sorts below 'r'. Callers must use
   * these names exactly as spelled; a lookalike name such as volume_broadcasting_mistake does not
   * exist and will not compile.
   */
  public static int volume_broadcastingr_mistake=0x7f081232;

  public static int volume_broadcastingr_warn=0x7f081233;

  public static int volume_mute_normal=0x7f081234;

  public static int volume_normal=0x7f081235;

  public static int vote=0x7f081236;

  public static int vote_colorful=0x7f081237;

  public static int vote_flat=0x7f081238;

  public static int vote_multiple_colorful=0x7f081239;

  public static int vote_single=0x7f08123a;

  public static int vote_single_colorful=0x7f08123b;

  public static int warn_normal=0x7f08123c;

  public static int watermark=0x7f08123d;

  public static int wave=0x7f08123e;

  public static int weather_third=0x7f08123f;

  public static int web_app_common_bg_4dp=0x7f081240;

  public static int web_app_white_progress_drawable=0x7f081241;

  public static int web_format=0x7f081242;

  public static int web_format_24=0x7f081243;

  public static int web_format_32=0x7f081244;

  public static int web_format_s=0x7f081245;

  public static int wechat_colorful=0x7f081246;

  public static int wechat_ticket_third=0x7f081247;

  public static int whiteboard=0x7f081248;

  public static int whiteboard_format=0x7f081249;

  public static int whiteboard_format_24=0x7f08124a;

  public static int whiteboard_format_32=0x7f08124b;

  public static int whiteboard_format_s=0x7f08124c;

  public static int whiteboard_local_format_24=0x7f08124d;

  public static int whiteboard_local_format_32=0x7f08124e;

  public static int width_full_display=0x7f08124f;

  public static int width_full_display_m=0x7f081250;

  public static int width_full_display_s=0x7f081251;

  public static int width_standard_display=0x7f081252;

  public static int width_standard_display_m=0x7f081253;

  public static int width_standard_display_s=0x7f081254;

  public static int width_wider_display=0x7f081255;

  public static int width_wider_display_m=0x7f081256;

  public static int width_wider_display_s=0x7f081257;

  public static int wifi=0x7f081258;

  public static int wifi_offline=0x7f081259;

  public static int window=0x7f08125a;

  public static int window_audience=0x7f08125b;

  public static int window_big=0x7f08125c;

  public static int window_center=0x7f08125d;

  public static int window_left=0x7f08125e;

  public static int window_maximize=0x7f08125f;

  public static int window_restore=0x7f081260;

  public static int window_right=0x7f081261;

  public static int window_small=0x7f081262;

  public static int windows_third=0x7f081263;

  public static int woa_logo=0x7f081264;

  public static int woa_logo_horizontal=0x7f081265;

  public static int woa_logo_slogan_horizontal=0x7f081266;

  public static int woa_logo_slogan_vertical=0x7f081267;

  public static int woa_logo_vertical=0x7f081268;

  public static int woa_mail_normal=0x7f081269;

  public static int woanote_colorful=0x7f08126a;

  public static int woanote_format=0x7f08126b;

  public static int woanote_format_s=0x7f08126c;

  public static int wpp_add_format=0x7f08126d;

  public static int wpp_format=0x7f08126e;

  public static int wpp_format_24=0x7f08126f;

  public static int wpp_format_32=0x7f081270;

  public static int wpp_format_40=0x7f081271;

  public static int wpp_format_s=0x7f081272;

  public static int wpp_square_format=0x7f081273;

  /**
   * wps365_logo_s is 0x7f081274 and precedes wps_add_format at 0x7f081276. At the fourth character
   * '3' (0x33) sorts below '_' (0x5F), so names with a digit after the shared prefix come before
   * the underscore ones.
   */
  public static int wps365_logo_s=0x7f081274;

  public static int wps365_logo_vertical=0x7f081275;

  public static int wps_add_format=0x7f081276;

  public static int wps_format=0x7f081277;

  public static int wps_format_24=0x7f081278;

  public static int wps_format_32=0x7f081279;

  public static int wps_format_40=0x7f08127a;

  public static int wps_format_s=0x7f08127b;

  public static int wps_logo=0x7f08127c;

  public static int wps_logo_horizontal=0x7f08127d;

  public static int wps_logo_horizontal_s=0x7f08127e;

  public static int wps_logo_slogan_horizontal=0x7f08127f;

  public static int wps_logo_slogan_vertical=0x7f081280;

  public static int wps_logo_vertical=0x7f081281;

  public static int wps_normal=0x7f081282;

  public static int wps_square_format=0x7f081283;

  public static int wps_wpt_dot_local_format_24=0x7f081284;

  public static int wps_wpt_dot_local_format_32=0x7f081285;

  public static int wps_wpt_dot_local_format_40=0x7f081286;

  public static int wps_wpt_dot_local_format_s=0x7f081287;

  /**
   * wpso_format is 0x7f081288, right after wps_wpt_dot_local_format_s at 0x7f081287. At the fourth
   * character '_' (0x5F) sorts below 'o' (0x6F), so every wps_ name precedes it.
   */
  public static int wpso_format=0x7f081288;

  public static int wpso_format_s=0x7f081289;

  public static int wpsyunsdk_account_divider_gray=0x7f08128a;

  public static int wpsyunsdk_account_divider_white=0x7f08128b;

  public static int wpsyunsdk_add_gray=0x7f08128c;

  public static int wpsyunsdk_back_grey_icon=0x7f08128d;

  public static int wpsyunsdk_back_icon=0x7f08128e;

  public static int wpsyunsdk_ban=0x7f08128f;

  public static int wpsyunsdk_checkbox_checked=0x7f081290;

  public static int wpsyunsdk_checkbox_uncheck=0x7f081291;

  public static int wpsyunsdk_company_tag=0x7f081292;

  public static int wpsyunsdk_cur=0x7f081293;

  public static int wpsyunsdk_delete=0x7f081294;

  public static int wpsyunsdk_expand=0x7f081295;

  public static int wpsyunsdk_icon_head=0x7f081296;

  public static int wpsyunsdk_login_bg=0x7f081297;

  public static int wpsyunsdk_login_bottom_qq=0x7f081298;

  public static int wpsyunsdk_login_delete=0x7f081299;

  public static int wpsyunsdk_login_device_lock_icon=0x7f08129a;

  public static int wpsyunsdk_login_error_tip=0x7f08129b;

  public static int wpsyunsdk_login_expire=0x7f08129c;

  /**
   * The two indicator_diagram entries differ only in the trailing digit. They hold 0x7f08129d for
   * _1 and 0x7f08129e for _2, so code that picks between them must name each field rather than add
   * an offset to the first id.
   */
  public static int wpsyunsdk_login_indicator_diagram_1=0x7f08129d;

  public static int wpsyunsdk_login_indicator_diagram_2=0x7f08129e;

  public static int wpsyunsdk_login_more=0x7f08129f;

  public static int wpsyunsdk_login_native_button_bg=0x7f0812a0;

  public static int wpsyunsdk_login_native_button_blue=0x7f0812a1;

  public static int wpsyunsdk_login_native_edittext_bg=0x7f0812a2;

  public static int wpsyunsdk_login_phone=0x7f0812a3;

  public static int wpsyunsdk_login_protocol_checkbox_checked=0x7f0812a4;

  public static int wpsyunsdk_login_protocol_checkbox_normal=0x7f0812a5;

  public static int wpsyunsdk_login_protocol_checkbox_selector=0x7f0812a6;

  public static int wpsyunsdk_login_protocol_dialog_bg=0x7f0812a7;

  public static int wpsyunsdk_login_qq=0x7f0812a8;

  public static int wpsyunsdk_login_qrcode=0x7f0812a9;

  public static int wpsyunsdk_login_round_ripple_third_button_qq=0x7f0812aa;

  public static int wpsyunsdk_login_round_ripple_third_button_weixin=0x7f0812ab;

  public static int wpsyunsdk_login_sso=0x7f0812ac;

  public static int wpsyunsdk_login_wechat=0x7f0812ad;

  public static int wpsyunsdk_login_wechat_pad=0x7f0812ae;

  public static int wpsyunsdk_login_wps_logo=0x7f0812af;

  public static int wpsyunsdk_logout_button_bg=0x7f0812b0;

  public static int wpsyunsdk_selected=0x7f0812b1;

  public static int wpsyunsdk_shape_bg_dialog=0x7f0812b2;

  public static int wpsyunsdk_shape_round_grey_outlink_white=0x7f0812b3;

  public static int wpsyunsdk_switch_button_bg=0x7f0812b4;

  public static int wpsyunsdk_top_shadow=0x7f0812b5;

  public static int wpsyunsdk_un_selected=0x7f0812b6;

  public static int wpsyunsdk_whith_bg_4=0x7f0812b7;

  public static int wrench=0x7f0812b8;

  public static int writing_brush=0x7f0812b9;

  public static int wui_bg_common_dialog=0x7f0812ba;

  public static int wui_bg_error_retry=0x7f0812bb;

  public static int wui_bg_image_placeholder=0x7f0812bc;

  public static int wui_bg_search_round=0x7f0812bd;

  public static int wui_bg_search_round_new=0x7f0812be;

  public static int wui_bg_send_video_placeholder=0x7f0812bf;

  public static int wui_bg_shape_loading_bar=0x7f0812c0;

  public static int wui_bg_sticked=0x7f0812c1;

  public static int wui_bg_titlebar_search_rect_r4=0x7f0812c2;

  public static int wui_bg_upgrade_dialog=0x7f0812c3;

  public static int wui_bg_white_image_menu_popup_window=0x7f0812c4;

  public static int wui_bottom_sheet_background=0x7f0812c5;

  public static int wui_bottom_sheet_divider=0x7f0812c6;

  public static int wui_button_background=0x7f0812c7;

  public static int wui_button_background_gray=0x7f0812c8;

  public static int wui_common_bg_shadow_chat_popup=0x7f0812c9;

  public static int wui_common_bg_shadow_chat_popup_with_color=0x7f0812ca;

  public static int wui_common_ic_shadow_chat_popup=0x7f0812cb;

  public static int wui_common_selector_popup_window_drawable=0x7f0812cc;

  public static int wui_common_shape_popup_window_press_round_rect=0x7f0812cd;

  public static int wui_common_shape_popup_window_round_rect=0x7f0812ce;

  public static int wui_convert_to_cloud_checkbox_active_select=0x7f0812cf;

  public static int wui_convert_to_cloud_checkbox_active_unselect=0x7f0812d0;

  public static int wui_convert_to_cloud_checkbox_inactive_select=0x7f0812d1;

  public static int wui_convert_to_cloud_checkbox_inactive_unselect=0x7f0812d2;

  public static int wui_ic_double_left_arrow=0x7f0812d3;

  public static int wui_ic_edit_clear=0x7f0812d4;

  public static int wui_ic_font_right_avatar=0x7f0812d5;

  public static int wui_ic_font_slide=0x7f0812d6;

  public static int wui_ic_left_arrow=0x7f0812d7;

  public static int wui_ic_network_error=0x7f0812d8;

  public static int wui_ic_no_content=0x7f0812d9;

  public static int wui_ic_search=0x7f0812da;

  public static int wui_ic_server_error=0x7f0812db;

  public static int wui_input_active_bg=0x7f0812dc;

  public static int wui_input_default_bg=0x7f0812dd;

  public static int wui_input_error_bg=0x7f0812de;

  public static int wui_popup_window_chat_press_round_rect=0x7f0812df;

  public static int wui_popup_window_chat_round_rect=0x7f0812e0;

  public static int wui_popupmenu_background=0x7f0812e1;

  public static int wui_progress_horizontal=0x7f0812e2;

  public static int wui_rectangle_progress_horizontal=0x7f0812e3;

  public static int wui_ripple_control_background=0x7f0812e4;

  public static int wui_ripple_creator_selector=0x7f0812e5;

  public static int wui_ripple_standard_background=0x7f0812e6;

  public static int wui_ripple_transparent_background=0x7f0812e7;

  public static int wui_ripple_transparent_background_borderless=0x7f0812e8;

  public static int wui_ripple_white_background=0x7f0812e9;

  public static int wui_selector_drawable_chat=0x7f0812ea;

  public static int wui_shadow_chat_popup=0x7f0812eb;

  /**
   * wui_swich_thumb_selector (0x7f0812ec) and wui_swich_track_bar_selector (0x7f0812ed) precede
   * wui_switch_thumb_off (0x7f0812ee). Comparing "swic" with "swit", 'c' sorts before 't'. The two
   * spellings are separate fields holding different ids.
   */
  public static int wui_swich_thumb_selector=0x7f0812ec;

  public static int wui_swich_track_bar_selector=0x7f0812ed;

  public static int wui_switch_thumb_off=0x7f0812ee;

  public static int wui_switch_thumb_on=0x7f0812ef;

  public static int wui_switch_track_bar_off=0x7f0812f0;

  public static int wui_switch_track_bar_on=0x7f0812f1;

  public static int wxx_local_format_24=0x7f0812f2;

  public static int wxx_local_format_32=0x7f0812f3;

  public static int wxx_local_format_s=0x7f0812f4;

  public static int xiaohongshu_third=0x7f0812f5;

  public static int xiaohuazhuo_third=0x7f0812f6;

  public static int xls_local_format_24=0x7f0812f7;

  public static int xls_local_format_32=0x7f0812f8;

  public static int xls_local_format_40=0x7f0812f9;

  public static int xls_local_format_s=0x7f0812fa;

  /**
   * xlsx_format_20 is 0x7f0812fb, after xls_local_format_s at 0x7f0812fa. At the fourth character
   * '_' sorts below 'x', so all xls_ names come before any xlsx name.
   */
  public static int xlsx_format_20=0x7f0812fb;

  public static int xlsx_local_format_24=0x7f0812fc;

  public static int xlsx_local_format_32=0x7f0812fd;

  public static int xlsx_local_format_40=0x7f0812fe;

  public static int xml_format=0x7f0812ff;

  public static int xml_format_24=0x7f081300;

  public static int xml_format_32=0x7f081301;

  public static int xml_format_s=0x7f081302;

  public static int xml_local_format_24=0x7f081303;

  public static int xml_local_format_s=0x7f081304;

  public static int yebaike_third=0x7f081305;

  public static int zhihu_third=0x7f081306;

  /**
   * Last id of the block, 0x7f081307. Counting from 0x7f081153, the span is 0x1307 - 0x1153 =
   * 0x1b4 = 436 steps, which gives 437 consecutive values, one for each field in this class. No
   * two fields here share a value.
   */
  public static int zhongqu_third=0x7f081307;
}
