/*
 * Holds a table of named int identifiers for drawable entries, one public static field per name,
 * which callers read wherever an int drawable id is expected. The class has no behaviour and no
 * instance state. All 135 values share the upper half 0x7f08, and both names and values rise
 * strictly together from top to bottom. None of the fields is final, so they are not compile-time
 * constants. Each read from another class therefore loads the field's current value at run time
 * instead of having the literal copied in when that class is compiled.
 */
package cn.norvavio.account.login.core;

/**
 * Declared final with only a private constructor, so the type can be neither subclassed nor
 * instantiated and is used solely through its static fields.
 */
public final class R$drawable
{
  /**
   * Fields from here through abc_vector_test take consecutive values with no gaps, 0x7f080007 up
   * to 0x7f080055. That is 7 through 85 in the low half, giving 79 entries for the 79 fields. When
   * adding or renaming entries, keep the values unique, because two names sharing a value could
   * not be told apart by any code that matches on the int.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  public static int abc_action_bar_item_background_material = 0x7f080008;
  public static int abc_btn_borderless_material = 0x7f080009;
  public static int abc_btn_check_material = 0x7f08000a;
  public static int abc_btn_check_material_anim = 0x7f08000b;
  /**
   * Names ending in a numeric suffix, such as _000 and _015 here, keep alphabetical order by that
   * suffix, so the lower suffix always gets the smaller value: 0x7f08000c before 0x7f08000d.
   */
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  public static int abc_btn_colored_material = 0x7f08000e;
  public static int abc_btn_default_mtrl_shape = 0x7f08000f;
  public static int abc_btn_radio_material = 0x7f080010;
  public static int abc_btn_radio_material_anim = 0x7f080011;
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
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
  public static int abc_vector_test = 0x7f080055;
  /**
   * The numbering jumps here from 0x7f080055 to 0x7f08012d. Values are ascending but not dense
   * across groups, so code must not derive one field's value from a neighbour's by adding one.
   */
  public static int avd_hide_password = 0x7f08012d;
  public static int avd_show_password = 0x7f08012e;
  /**
   * The eight btn_ fields form one unbroken run, 0x7f0801db through 0x7f0801e2, with checkbox
   * entries before radio entries in line with alphabetical order.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f0801db;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0801dc;
  public static int btn_checkbox_unchecked_mtrl = 0x7f0801dd;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801de;
  public static int btn_radio_off_mtrl = 0x7f0801df;
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f0801e0;
  public static int btn_radio_on_mtrl = 0x7f0801e1;
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f0801e2;
  /**
   * The five design_ fields run 0x7f080312 through 0x7f080316 without gaps.
   */
  public static int design_fab_background = 0x7f080312;
  public static int design_ic_visibility = 0x7f080313;
  public static int design_ic_visibility_off = 0x7f080314;
  public static int design_password_eye = 0x7f080315;
  public static int design_snackbar_background = 0x7f080316;
  /**
   * These two clock and keyboard entries are isolated values, 0x7f08093d and 0x7f080980, with wide
   * gaps on either side. The four ic_mtrl_ fields that follow run 0x7f08098a to 0x7f08098d.
   */
  public static int ic_clock_black_24dp = 0x7f08093d;
  public static int ic_keyboard_black_24dp = 0x7f080980;
  public static int ic_mtrl_checked_circle = 0x7f08098a;
  public static int ic_mtrl_chip_checked_black = 0x7f08098b;
  public static int ic_mtrl_chip_checked_circle = 0x7f08098c;
  public static int ic_mtrl_chip_close_circle = 0x7f08098d;
  /**
   * The ten material_ fields are consecutive, 0x7f080aca through 0x7f080ad3. The cursor entry
   * sorts first, followed by the icons in name order.
   */
  public static int material_cursor_drawable = 0x7f080aca;
  public static int material_ic_calendar_black_24dp = 0x7f080acb;
  public static int material_ic_clear_black_24dp = 0x7f080acc;
  public static int material_ic_edit_black_24dp = 0x7f080acd;
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080ace;
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080acf;
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080ad0;
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080ad1;
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f080ad2;
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f080ad3;
  /**
   * Values run 0x7f080e82 through 0x7f080e89 across these eight fields. The next field,
   * mtrl_tabs_default_indicator, then takes 0x7f080e8b, skipping 0x7f080e8a, so even runs of
   * similar names are not guaranteed to be contiguous.
   */
  public static int mtrl_dialog_background = 0x7f080e82;
  public static int mtrl_dropdown_arrow = 0x7f080e83;
  public static int mtrl_ic_arrow_drop_down = 0x7f080e84;
  public static int mtrl_ic_arrow_drop_up = 0x7f080e85;
  public static int mtrl_ic_cancel = 0x7f080e86;
  public static int mtrl_ic_error = 0x7f080e87;
  public static int mtrl_navigation_bar_item_background = 0x7f080e88;
  public static int mtrl_popupmenu_background = 0x7f080e89;
  public static int mtrl_tabs_default_indicator = 0x7f080e8b;
  public static int navigation_empty_icon = 0x7f080e94;
  /**
   * The twelve notification and notify_ fields are consecutive from 0x7f080e9d to 0x7f080ea8.
   * notify_panel sorts after every notification_ name because "notify" follows "notification" at
   * the fifth letter.
   */
  public static int notification_action_background = 0x7f080e9d;
  public static int notification_bg = 0x7f080e9e;
  public static int notification_bg_low = 0x7f080e9f;
  public static int notification_bg_low_normal = 0x7f080ea0;
  public static int notification_bg_low_pressed = 0x7f080ea1;
  public static int notification_bg_normal = 0x7f080ea2;
  public static int notification_bg_normal_pressed = 0x7f080ea3;
  public static int notification_icon_background = 0x7f080ea4;
  public static int notification_template_icon_bg = 0x7f080ea5;
  public static int notification_template_icon_low_bg = 0x7f080ea6;
  public static int notification_tile_bg = 0x7f080ea7;
  public static int notify_panel_notification_icon_bg = 0x7f080ea8;
  /**
   * Like every field here, this one is a plain mutable static int. Any assignment to it anywhere
   * in the program changes the value seen by every later reader.
   */
  public static int test_level_drawable = 0x7f081196;
  /**
   * The two tooltip frame fields are the last pair, 0x7f0811ca and 0x7f0811cb, and hold the
   * highest values in the table.
   */
  public static int tooltip_frame_dark = 0x7f0811ca;
  public static int tooltip_frame_light = 0x7f0811cb;

  /**
   * Private and empty, so no instance of the class can be created, and no code outside it can call
   * this constructor.
   */
  private R$drawable() {}
}
