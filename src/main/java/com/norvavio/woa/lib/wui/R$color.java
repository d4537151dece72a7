/*
 * Maps color resource names to the int IDs that Android's resource system uses to find them, with
 * one public static int per name inside a final class that is never instantiated. A caller reads a
 * field and passes its value to a lookup such as ContextCompat.getColor or
 * Resources.getColorStateList, which returns the color for the current configuration; the field
 * itself never holds a color. Fields are declared in ASCII order of their names, and their values
 * rise from top to bottom, all sharing the 0x7f06 prefix. The class has no methods and changes no
 * state, so the only precondition is a Context or Resources to resolve an ID against.
 */
package com.norvavio.woa.lib.wui;

/**
 * Final, with only static fields and a private constructor, so it serves as a namespace of
 * constants and is never instantiated. The dollar sign is an ordinary identifier character in
 * Java, so source refers to this type as R$color, spelled exactly so, in package
 * com.norvavio.woa.lib.wui, and reads a field as R$color.name.
 */
public final class R$color {
        /**
         * Each value follows Android's 0xPPTTEEEE resource ID layout: 0x7f in the top byte, 0x06
         * in the type byte, and the entry index in the low 16 bits, so 0x7f060000 is entry 0 of
         * this type. The fields are static but not final, so javac cannot inline them as
         * compile-time constants and none can label a case in a switch; branch on these IDs with
         * if/else. A lookup receives whatever value the field holds at the moment it is read.
         */
        public static int abc_background_cache_hint_selector_material_dark = 0x7f060000;
        /**
         * Names ending in _dark and _light are separate IDs, 0x7f060000 and 0x7f060001 here, and
         * nothing in this class ties a pair together. A caller that needs one side must name that
         * field, while a single ID can still resolve differently per configuration through
         * resource qualifiers.
         */
        public static int abc_background_cache_hint_selector_material_light = 0x7f060001;
        /**
         * The stored int is an identifier, not a color: 0x7f060002 passed straight to a setter
         * that expects an ARGB int would paint a color built from those bits rather than the
         * resource's color. Resolve the ID first and pass the result on.
         */
        public static int abc_btn_colored_borderless_text_material = 0x7f060002;
        public static int abc_btn_colored_text_material = 0x7f060003;
        public static int abc_color_highlight_material = 0x7f060004;
        public static int abc_decor_view_status_guard = 0x7f060005;
        public static int abc_decor_view_status_guard_light = 0x7f060006;
        public static int abc_hint_foreground_material_dark = 0x7f060007;
        public static int abc_hint_foreground_material_light = 0x7f060008;
        public static int abc_primary_text_disable_only_material_dark = 0x7f060009;
        public static int abc_primary_text_disable_only_material_light = 0x7f06000a;
        public static int abc_primary_text_material_dark = 0x7f06000b;
        public static int abc_primary_text_material_light = 0x7f06000c;
        /**
         * The unsuffixed abc_search_url_text and its _normal, _pressed and _selected siblings take
         * entries 0x000d through 0x0010 in that order, because a name sorts before any longer name
         * that starts with it. Each sibling is its own entry, so reading the unsuffixed ID gives
         * only what that one entry defines.
         */
        public static int abc_search_url_text = 0x7f06000d;
        public static int abc_search_url_text_normal = 0x7f06000e;
        public static int abc_search_url_text_pressed = 0x7f06000f;
        public static int abc_search_url_text_selected = 0x7f060010;
        public static int abc_secondary_text_material_dark = 0x7f060011;
        public static int abc_secondary_text_material_light = 0x7f060012;
        /**
         * To apply one of these as a tint, resolve it first, for example with
         * ContextCompat.getColorStateList(context, R$color.abc_tint_default), and pass the
         * resulting ColorStateList to a tint setter; tint setters take a list, not a resource ID.
         */
        public static int abc_tint_btn_checkable = 0x7f060013;
        public static int abc_tint_default = 0x7f060014;
        public static int abc_tint_edittext = 0x7f060015;
        public static int abc_tint_seek_thumb = 0x7f060016;
        public static int abc_tint_spinner = 0x7f060017;
        public static int abc_tint_switch_track = 0x7f060018;
        public static int accent_material_dark = 0x7f060019;
        public static int accent_material_light = 0x7f06001a;
        public static int androidx_core_ripple_material_light = 0x7f06001b;
        /**
         * The next declared value is 0x7f06001e, not 0x7f06001d, so entry indices here are not
         * contiguous. Never derive one field's ID by adding an offset to another's; read the named
         * field.
         */
        public static int androidx_core_secondary_text_default_material_light = 0x7f06001c;
        public static int background_floating_material_dark = 0x7f06001e;
        public static int background_floating_material_light = 0x7f06001f;
        public static int background_material_dark = 0x7f060020;
        public static int background_material_light = 0x7f060021;
        /**
         * Order here is 40 before 5 because names compare as text and the character 4 sorts before
         * 5 whatever follows it. So black_5 is 0x7f060057, above black_40 at 0x7f060056, and
         * neither declaration order nor ID order tracks the numeric suffix. The jump from
         * 0x7f060021 to 0x7f060055 is another gap in the indices.
         */
        public static int black = 0x7f060055;
        public static int black_40 = 0x7f060056;
        public static int black_5 = 0x7f060057;
        public static int black_70 = 0x7f060058;
        public static int borderless_button_text = 0x7f060059;
        public static int borderless_button_text_normal = 0x7f06005a;
        /**
         * Each of the three bright_foreground forms, _disabled, _inverse and the plain _material
         * one, comes as a _dark/_light pair, six IDs from 0x7f06005b to 0x7f060060. The plain form
         * sorts last because m comes after d and i.
         */
        public static int bright_foreground_disabled_material_dark = 0x7f06005b;
        public static int bright_foreground_disabled_material_light = 0x7f06005c;
        public static int bright_foreground_inverse_material_dark = 0x7f06005d;
        public static int bright_foreground_inverse_material_light = 0x7f06005e;
        public static int bright_foreground_material_dark = 0x7f06005f;
        public static int bright_foreground_material_light = 0x7f060060;
        public static int button_material_dark = 0x7f060061;
        public static int button_material_light = 0x7f060062;
        /**
         * calendar_WeekBarDivLineColor sorts ahead of the calendar_color_ names because uppercase
         * W is code 87 and lowercase c is 99 in ASCII. Digits in the following names are only part
         * of each identifier: calendar_color_0A6CFF holds 0x7f060064, entry index 0x0064, which is
         * 100, and its color is whatever the resource table maps that entry to.
         */
        public static int calendar_WeekBarDivLineColor = 0x7f060063;
        public static int calendar_color_0A6CFF = 0x7f060064;
        public static int calendar_color_0C0F17 = 0x7f060065;
        public static int calendar_color_3D0C0F17 = 0x7f060066;
        public static int calendar_color_750C0F17 = 0x7f060067;
        public static int calendar_color_F5F5F5 = 0x7f060068;
        public static int calendar_color_white = 0x7f060069;
        /**
         * The cardview shadow names put _end before _start because e sorts before s; a gradient
         * needing a start and an end color must take each by name, not by position here.
         */
        public static int cardview_dark_background = 0x7f06006a;
        public static int cardview_light_background = 0x7f06006b;
        public static int cardview_shadow_end_color = 0x7f06006c;
        public static int cardview_shadow_start_color = 0x7f06006d;
        /**
         * If a color entry refers to theme attributes, it must be resolved against a theme:
         * ContextCompat.getColorStateList(context, id) uses that context's theme, while
         * Resources.getColorStateList(id, null) applies none. The same ID resolved under two
         * themes can then give two results, so cache a resolved value per theme, not per ID.
         */
        public static int checkbox_themeable_attribute_color = 0x7f06006e;
        /**
         * The entry index jumps from 0x006e to 0x0072 here. An ID stored anywhere, for example in
         * saved state, matches the right color only while the code runs against the resource table
         * these values describe.
         */
        public static int color_brand_woa_normal = 0x7f060072;
        public static int color_brand_woa_press_alpha = 0x7f060073;
        /**
         * color_copy_highlight, color_select_cursor and color_select_highlight each have a _self
         * twin declared right after them, such as 0x7f060074 and 0x7f060075; color_copy_normal and
         * color_red have none. Twins are independent entries, so switching a caller between them
         * changes its color with no change here.
         */
        public static int color_copy_highlight = 0x7f060074;
        public static int color_copy_highlight_self = 0x7f060075;
        public static int color_copy_normal = 0x7f060076;
        public static int color_red = 0x7f060077;
        public static int color_select_cursor = 0x7f060078;
        public static int color_select_cursor_self = 0x7f060079;
        public static int color_select_highlight = 0x7f06007a;
        public static int color_select_highlight_self = 0x7f06007b;
        public static int design_bottom_navigation_shadow_color = 0x7f06007e;
        public static int design_box_stroke_color = 0x7f06007f;
        /**
         * The design_dark_default_color_ and design_default_color_ sets carry the same thirteen
         * suffixes in the same order, so each dark name sits thirteen entries below its
         * counterpart: design_dark_default_color_primary is 0x7f060087 and
         * design_default_color_primary is 0x7f060094, and 0x94 minus 0x87 is 0xd, which is 13.
         * That spacing comes only from sorting, so still read the named field rather than add 13.
         */
        public static int design_dark_default_color_background = 0x7f060080;
        public static int design_dark_default_color_error = 0x7f060081;
        public static int design_dark_default_color_on_background = 0x7f060082;
        public static int design_dark_default_color_on_error = 0x7f060083;
        public static int design_dark_default_color_on_primary = 0x7f060084;
        public static int design_dark_default_color_on_secondary = 0x7f060085;
        public static int design_dark_default_color_on_surface = 0x7f060086;
        public static int design_dark_default_color_primary = 0x7f060087;
        public static int design_dark_default_color_primary_dark = 0x7f060088;
        public static int design_dark_default_color_primary_variant = 0x7f060089;
        public static int design_dark_default_color_secondary = 0x7f06008a;
        public static int design_dark_default_color_secondary_variant = 0x7f06008b;
        public static int design_dark_default_color_surface = 0x7f06008c;
        public static int design_default_color_background = 0x7f06008d;
        public static int design_default_color_error = 0x7f06008e;
        public static int design_default_color_on_background = 0x7f06008f;
        public static int design_default_color_on_error = 0x7f060090;
        public static int design_default_color_on_primary = 0x7f060091;
        public static int design_default_color_on_secondary = 0x7f060092;
        public static int design_default_color_on_surface = 0x7f060093;
        public static int design_default_color_primary = 0x7f060094;
        public static int design_default_color_primary_dark = 0x7f060095;
        public static int design_default_color_primary_variant = 0x7f060096;
        public static int design_default_color_secondary = 0x7f060097;
        public static int design_default_color_secondary_variant = 0x7f060098;
        public static int design_default_color_surface = 0x7f060099;
        public static int design_error = 0x7f06009a;
        /**
         * The fab shadow names run _end, _mid, _start and the stroke names end_inner, end_outer,
         * top_inner, top_outer, all in text order; drawing code that needs a fixed sequence such
         * as start, mid, end must list the fields in that sequence itself.
         */
        public static int design_fab_shadow_end_color = 0x7f06009b;
        public static int design_fab_shadow_mid_color = 0x7f06009c;
        public static int design_fab_shadow_start_color = 0x7f06009d;
        public static int design_fab_stroke_end_inner_color = 0x7f06009e;
        public static int design_fab_stroke_end_outer_color = 0x7f06009f;
        public static int design_fab_stroke_top_inner_color = 0x7f0600a0;
        public static int design_fab_stroke_top_outer_color = 0x7f0600a1;
        public static int design_icon_tint = 0x7f0600a2;
        public static int design_snackbar_background_color = 0x7f0600a3;
        /**
         * dim_foreground and error_color follow the same _dark/_light pattern, the _disabled form
         * sorted first; in each of these pairs the _light ID is one above the _dark one, as with
         * 0x7f0600a6 and 0x7f0600a7, an effect of sorting and not a rule to compute with.
         */
        public static int dim_foreground_disabled_material_dark = 0x7f0600a4;
        public static int dim_foreground_disabled_material_light = 0x7f0600a5;
        public static int dim_foreground_material_dark = 0x7f0600a6;
        public static int dim_foreground_material_light = 0x7f0600a7;
        public static int error_color_material_dark = 0x7f0600a8;
        public static int error_color_material_light = 0x7f0600a9;
        /**
         * foreground_material_dark at 0x7f0600b3 follows 0x7f0600a9, and the next name jumps to
         * 0x7f060247. Any table indexed by ID minus a base would have to span such gaps; a map
         * keyed by ID does not.
         */
        public static int foreground_material_dark = 0x7f0600b3;
        public static int foreground_material_light = 0x7f0600b4;
        public static int highlighted_text_material_dark = 0x7f060247;
        public static int highlighted_text_material_light = 0x7f060248;
        /**
         * The kd_color_ai entries end with _hover, _light, _normal, _pressed in letter order, and
         * the same four suffixes repeat for error, et, highlight, info, ofd, pdf, public, success,
         * warning, wpp and wps below; the woa set inserts _normal_15 and _normal_20 before
         * _pressed. A state list built in code has to pick each of the four by name.
         */
        public static int kd_color_ai_gradient_light = 0x7f06024d;
        public static int kd_color_ai_gradient_light_1 = 0x7f06024e;
        public static int kd_color_ai_hover = 0x7f06024f;
        public static int kd_color_ai_light = 0x7f060250;
        public static int kd_color_ai_normal = 0x7f060251;
        public static int kd_color_ai_pressed = 0x7f060252;
        /**
         * Thirteen kd_color hue families, azure, blue, gray, green, indigo, navy, orange, purple,
         * red, teal, verdure, violet and yellow, each have steps _1 to _10 on ten consecutive IDs,
         * ordered 1, 10, 2 up to 9 because the text 10 sorts between 1 and 2. So kd_color_azure_10
         * is 0x7f060254, one above azure_1 at 0x7f060253, and azure_9 ends the run at 0x7f06025c;
         * step numbers cannot be turned into IDs by arithmetic.
         */
        public static int kd_color_azure_1 = 0x7f060253;
        public static int kd_color_azure_10 = 0x7f060254;
        public static int kd_color_azure_2 = 0x7f060255;
        public static int kd_color_azure_3 = 0x7f060256;
        public static int kd_color_azure_4 = 0x7f060257;
        public static int kd_color_azure_5 = 0x7f060258;
        public static int kd_color_azure_6 = 0x7f060259;
        public static int kd_color_azure_7 = 0x7f06025a;
        public static int kd_color_azure_8 = 0x7f06025b;
        public static int kd_color_azure_9 = 0x7f06025c;
        /**
         * The seven kd_color_background names, base, bottom, chat, frame, middle, plate and top,
         * sit on consecutive IDs 0x7f06025d through 0x7f060263 purely in letter order; choose each
         * by name.
         */
        public static int kd_color_background_base = 0x7f06025d;
        public static int kd_color_background_bottom = 0x7f06025e;
        public static int kd_color_background_chat = 0x7f06025f;
        public static int kd_color_background_frame = 0x7f060260;
        public static int kd_color_background_middle = 0x7f060261;
        public static int kd_color_background_plate = 0x7f060262;
        public static int kd_color_background_top = 0x7f060263;
        public static int kd_color_black = 0x7f060264;
        public static int kd_color_blue_1 = 0x7f060265;
        public static int kd_color_blue_10 = 0x7f060266;
        public static int kd_color_blue_2 = 0x7f060267;
        public static int kd_color_blue_3 = 0x7f060268;
        public static int kd_color_blue_4 = 0x7f060269;
        public static int kd_color_blue_5 = 0x7f06026a;
        public static int kd_color_blue_6 = 0x7f06026b;
        public static int kd_color_blue_7 = 0x7f06026c;
        public static int kd_color_blue_8 = 0x7f06026d;
        public static int kd_color_blue_9 = 0x7f06026e;
        /**
         * The box_shadow suffixes _l, _m and _s appear in letter order, and declaration order
         * carries no meaning beyond that.
         */
        public static int kd_color_box_shadow_l = 0x7f06026f;
        public static int kd_color_box_shadow_m = 0x7f060270;
        public static int kd_color_box_shadow_s = 0x7f060271;
        public static int kd_color_brand_light = 0x7f060272;
        public static int kd_color_brand_normal = 0x7f060273;
        /**
         * The kd_color_chat names for active_bg, bubble_blue, bubble_blue_light, hover_bg and
         * sticky_bg have woa_color_chat namesakes further down, but those are separate entries
         * with separate IDs, and kd_color_chat_bubble_selected and kd_color_chat_icon have no
         * woa_color namesake. Moving a view from one family to the other means changing the field
         * it reads.
         */
        public static int kd_color_chat_active_bg = 0x7f060274;
        public static int kd_color_chat_bubble_blue = 0x7f060275;
        public static int kd_color_chat_bubble_blue_light = 0x7f060276;
        public static int kd_color_chat_bubble_selected = 0x7f060277;
        public static int kd_color_chat_hover_bg = 0x7f060278;
        public static int kd_color_chat_icon = 0x7f060279;
        public static int kd_color_chat_sticky_bg = 0x7f06027a;
        public static int kd_color_error_hover = 0x7f06027b;
        public static int kd_color_error_light = 0x7f06027c;
        public static int kd_color_error_normal = 0x7f06027d;
        public static int kd_color_error_pressed = 0x7f06027e;
        public static int kd_color_et_hover = 0x7f06027f;
        public static int kd_color_et_light = 0x7f060280;
        public static int kd_color_et_normal = 0x7f060281;
        public static int kd_color_et_pressed = 0x7f060282;
        public static int kd_color_feedback_regular = 0x7f060283;
        /**
         * The six fill levels sort as base, extra_heavy, heavy, light, medium, regular, so their
         * IDs, 0x7f060284 to 0x7f060289, rise by letter and not by weight; the line_ names heavy,
         * light, medium and regular below do the same.
         */
        public static int kd_color_fill_base = 0x7f060284;
        public static int kd_color_fill_extra_heavy = 0x7f060285;
        public static int kd_color_fill_heavy = 0x7f060286;
        public static int kd_color_fill_light = 0x7f060287;
        public static int kd_color_fill_medium = 0x7f060288;
        public static int kd_color_fill_regular = 0x7f060289;
        public static int kd_color_gray_1 = 0x7f06028a;
        public static int kd_color_gray_10 = 0x7f06028b;
        public static int kd_color_gray_2 = 0x7f06028c;
        public static int kd_color_gray_3 = 0x7f06028d;
        public static int kd_color_gray_4 = 0x7f06028e;
        public static int kd_color_gray_5 = 0x7f06028f;
        public static int kd_color_gray_6 = 0x7f060290;
        public static int kd_color_gray_7 = 0x7f060291;
        public static int kd_color_gray_8 = 0x7f060292;
        public static int kd_color_gray_9 = 0x7f060293;
        public static int kd_color_green_1 = 0x7f060294;
        public static int kd_color_green_10 = 0x7f060295;
        public static int kd_color_green_2 = 0x7f060296;
        public static int kd_color_green_3 = 0x7f060297;
        public static int kd_color_green_4 = 0x7f060298;
        public static int kd_color_green_5 = 0x7f060299;
        public static int kd_color_green_6 = 0x7f06029a;
        public static int kd_color_green_7 = 0x7f06029b;
        public static int kd_color_green_8 = 0x7f06029c;
        public static int kd_color_green_9 = 0x7f06029d;
        public static int kd_color_highlight_hover = 0x7f06029e;
        public static int kd_color_highlight_light = 0x7f06029f;
        public static int kd_color_highlight_normal = 0x7f0602a0;
        public static int kd_color_highlight_pressed = 0x7f0602a1;
        /**
         * The icon_, line_ and text_ families share many suffixes but not all:
         * kd_color_icon_white_40 has no text_ counterpart, kd_color_text_tertiary has no icon_
         * counterpart, and line_ adds heavy, light, medium and regular while lacking primary and
         * secondary. Before moving a reference from one family to another, check that the target
         * field exists, or the reference will not compile.
         */
        public static int kd_color_icon_ai = 0x7f0602a2;
        public static int kd_color_icon_ai_gradient = 0x7f0602a3;
        public static int kd_color_icon_ai_gradient_1 = 0x7f0602a4;
        public static int kd_color_icon_brand = 0x7f0602a5;
        public static int kd_color_icon_error = 0x7f0602a6;
        public static int kd_color_icon_et = 0x7f0602a7;
        public static int kd_color_icon_highlight = 0x7f0602a8;
        public static int kd_color_icon_info = 0x7f0602a9;
        public static int kd_color_icon_ofd = 0x7f0602aa;
        public static int kd_color_icon_pdf = 0x7f0602ab;
        public static int kd_color_icon_primary = 0x7f0602ac;
        public static int kd_color_icon_public = 0x7f0602ad;
        public static int kd_color_icon_secondary = 0x7f0602ae;
        public static int kd_color_icon_success = 0x7f0602af;
        public static int kd_color_icon_warning = 0x7f0602b0;
        public static int kd_color_icon_white = 0x7f0602b1;
        /**
         * icon_white, icon_white_40 and icon_white_70 are three distinct entries; the number is
         * part of the name, so each shade is read through its own field and none is derived from
         * another here.
         */
        public static int kd_color_icon_white_40 = 0x7f0602b2;
        public static int kd_color_icon_white_70 = 0x7f0602b3;
        public static int kd_color_icon_woa = 0x7f0602b4;
        public static int kd_color_icon_wpp = 0x7f0602b5;
        public static int kd_color_icon_wps = 0x7f0602b6;
        public static int kd_color_indigo_1 = 0x7f0602b7;
        public static int kd_color_indigo_10 = 0x7f0602b8;
        public static int kd_color_indigo_2 = 0x7f0602b9;
        public static int kd_color_indigo_3 = 0x7f0602ba;
        public static int kd_color_indigo_4 = 0x7f0602bb;
        public static int kd_color_indigo_5 = 0x7f0602bc;
        public static int kd_color_indigo_6 = 0x7f0602bd;
        public static int kd_color_indigo_7 = 0x7f0602be;
        public static int kd_color_indigo_8 = 0x7f0602bf;
        public static int kd_color_indigo_9 = 0x7f0602c0;
        public static int kd_color_info_hover = 0x7f0602c1;
        public static int kd_color_info_light = 0x7f0602c2;
        public static int kd_color_info_normal = 0x7f0602c3;
        public static int kd_color_info_pressed = 0x7f0602c4;
        public static int kd_color_inverse_base = 0x7f0602c5;
        public static int kd_color_line_ai = 0x7f0602c6;
        public static int kd_color_line_ai_gradient = 0x7f0602c7;
        public static int kd_color_line_ai_gradient_1 = 0x7f0602c8;
        public static int kd_color_line_brand = 0x7f0602c9;
        public static int kd_color_line_error = 0x7f0602ca;
        public static int kd_color_line_et = 0x7f0602cb;
        public static int kd_color_line_heavy = 0x7f0602cc;
        public static int kd_color_line_highlight = 0x7f0602cd;
        public static int kd_color_line_info = 0x7f0602ce;
        public static int kd_color_line_light = 0x7f0602cf;
        public static int kd_color_line_medium = 0x7f0602d0;
        public static int kd_color_line_ofd = 0x7f0602d1;
        public static int kd_color_line_pdf = 0x7f0602d2;
        public static int kd_color_line_public = 0x7f0602d3;
        public static int kd_color_line_regular = 0x7f0602d4;
        public static int kd_color_line_success = 0x7f0602d5;
        public static int kd_color_line_warning = 0x7f0602d6;
        public static int kd_color_line_white = 0x7f0602d7;
        public static int kd_color_line_woa = 0x7f0602d8;
        public static int kd_color_line_wpp = 0x7f0602d9;
        public static int kd_color_line_wps = 0x7f0602da;
        /**
         * kd_color_mask_heavy and mask_regular are independent IDs at 0x7f0602db and 0x7f0602dc;
         * kim_ui_mask and mui_mask further down are yet other entries, and nothing here relates
         * them.
         */
        public static int kd_color_mask_heavy = 0x7f0602db;
        public static int kd_color_mask_regular = 0x7f0602dc;
        public static int kd_color_message_sticky_bg = 0x7f0602dd;
        public static int kd_color_navy_1 = 0x7f0602de;
        public static int kd_color_navy_10 = 0x7f0602df;
        public static int kd_color_navy_2 = 0x7f0602e0;
        public static int kd_color_navy_3 = 0x7f0602e1;
        public static int kd_color_navy_4 = 0x7f0602e2;
        public static int kd_color_navy_5 = 0x7f0602e3;
        public static int kd_color_navy_6 = 0x7f0602e4;
        public static int kd_color_navy_7 = 0x7f0602e5;
        public static int kd_color_navy_8 = 0x7f0602e6;
        public static int kd_color_navy_9 = 0x7f0602e7;
        public static int kd_color_ofd_hover = 0x7f0602e8;
        public static int kd_color_ofd_light = 0x7f0602e9;
        public static int kd_color_ofd_normal = 0x7f0602ea;
        public static int kd_color_ofd_pressed = 0x7f0602eb;
        public static int kd_color_orange_1 = 0x7f0602ec;
        public static int kd_color_orange_10 = 0x7f0602ed;
        public static int kd_color_orange_2 = 0x7f0602ee;
        public static int kd_color_orange_3 = 0x7f0602ef;
        public static int kd_color_orange_4 = 0x7f0602f0;
        public static int kd_color_orange_5 = 0x7f0602f1;
        public static int kd_color_orange_6 = 0x7f0602f2;
        public static int kd_color_orange_7 = 0x7f0602f3;
        public static int kd_color_orange_8 = 0x7f0602f4;
        public static int kd_color_orange_9 = 0x7f0602f5;
        public static int kd_color_pdf_hover = 0x7f0602f6;
        public static int kd_color_pdf_light = 0x7f0602f7;
        public static int kd_color_pdf_normal = 0x7f0602f8;
        public static int kd_color_pdf_pressed = 0x7f0602f9;
        public static int kd_color_public_hover = 0x7f0602fa;
        public static int kd_color_public_light = 0x7f0602fb;
        public static int kd_color_public_normal = 0x7f0602fc;
        public static int kd_color_public_pressed = 0x7f0602fd;
        public static int kd_color_purple_1 = 0x7f0602fe;
        public static int kd_color_purple_10 = 0x7f0602ff;
        public static int kd_color_purple_2 = 0x7f060300;
        public static int kd_color_purple_3 = 0x7f060301;
        public static int kd_color_purple_4 = 0x7f060302;
        public static int kd_color_purple_5 = 0x7f060303;
        public static int kd_color_purple_6 = 0x7f060304;
        public static int kd_color_purple_7 = 0x7f060305;
        public static int kd_color_purple_8 = 0x7f060306;
        public static int kd_color_purple_9 = 0x7f060307;
        public static int kd_color_red_1 = 0x7f060308;
        public static int kd_color_red_10 = 0x7f060309;
        public static int kd_color_red_2 = 0x7f06030a;
        public static int kd_color_red_3 = 0x7f06030b;
        public static int kd_color_red_4 = 0x7f06030c;
        public static int kd_color_red_5 = 0x7f06030d;
        public static int kd_color_red_6 = 0x7f06030e;
        public static int kd_color_red_7 = 0x7f06030f;
        public static int kd_color_red_8 = 0x7f060310;
        public static int kd_color_red_9 = 0x7f060311;
        /**
         * kd_color_state_pressed is followed by _pressed_10 and then _pressed_ai, _et, _ofd, _pdf,
         * _public, _woa, _wpp and _wps, each its own entry from 0x7f060315 to 0x7f06031d; any of
         * these colors is read from its own field, never computed from state_pressed here.
         */
        public static int kd_color_state_hover = 0x7f060312;
        public static int kd_color_state_normal = 0x7f060313;
        public static int kd_color_state_pressed = 0x7f060314;
        public static int kd_color_state_pressed_10 = 0x7f060315;
        public static int kd_color_state_pressed_ai = 0x7f060316;
        public static int kd_color_state_pressed_et = 0x7f060317;
        public static int kd_color_state_pressed_ofd = 0x7f060318;
        public static int kd_color_state_pressed_pdf = 0x7f060319;
        public static int kd_color_state_pressed_public = 0x7f06031a;
        public static int kd_color_state_pressed_woa = 0x7f06031b;
        public static int kd_color_state_pressed_wpp = 0x7f06031c;
        public static int kd_color_state_pressed_wps = 0x7f06031d;
        public static int kd_color_success_hover = 0x7f06031e;
        public static int kd_color_success_light = 0x7f06031f;
        public static int kd_color_success_normal = 0x7f060320;
        public static int kd_color_success_pressed = 0x7f060321;
        public static int kd_color_teal_1 = 0x7f060322;
        public static int kd_color_teal_10 = 0x7f060323;
        public static int kd_color_teal_2 = 0x7f060324;
        public static int kd_color_teal_3 = 0x7f060325;
        public static int kd_color_teal_4 = 0x7f060326;
        public static int kd_color_teal_5 = 0x7f060327;
        public static int kd_color_teal_6 = 0x7f060328;
        public static int kd_color_teal_7 = 0x7f060329;
        public static int kd_color_teal_8 = 0x7f06032a;
        public static int kd_color_teal_9 = 0x7f06032b;
        public static int kd_color_text_ai = 0x7f06032c;
        public static int kd_color_text_ai_gradient = 0x7f06032d;
        public static int kd_color_text_ai_gradient_1 = 0x7f06032e;
        public static int kd_color_text_brand = 0x7f06032f;
        public static int kd_color_text_error = 0x7f060330;
        public static int kd_color_text_et = 0x7f060331;
        public static int kd_color_text_highlight = 0x7f060332;
        public static int kd_color_text_info = 0x7f060333;
        public static int kd_color_text_ofd = 0x7f060334;
        public static int kd_color_text_pdf = 0x7f060335;
        public static int kd_color_text_primary = 0x7f060336;
        public static int kd_color_text_public = 0x7f060337;
        public static int kd_color_text_secondary = 0x7f060338;
        public static int kd_color_text_success = 0x7f060339;
        public static int kd_color_text_tertiary = 0x7f06033a;
        public static int kd_color_text_warning = 0x7f06033b;
        public static int kd_color_text_white = 0x7f06033c;
        public static int kd_color_text_white_70 = 0x7f06033d;
        public static int kd_color_text_woa = 0x7f06033e;
        public static int kd_color_text_wpp = 0x7f06033f;
        public static int kd_color_text_wps = 0x7f060340;
        public static int kd_color_verdure_1 = 0x7f060341;
        public static int kd_color_verdure_10 = 0x7f060342;
        public static int kd_color_verdure_2 = 0x7f060343;
        public static int kd_color_verdure_3 = 0x7f060344;
        public static int kd_color_verdure_4 = 0x7f060345;
        public static int kd_color_verdure_5 = 0x7f060346;
        public static int kd_color_verdure_6 = 0x7f060347;
        public static int kd_color_verdure_7 = 0x7f060348;
        public static int kd_color_verdure_8 = 0x7f060349;
        public static int kd_color_verdure_9 = 0x7f06034a;
        public static int kd_color_violet_1 = 0x7f06034b;
        public static int kd_color_violet_10 = 0x7f06034c;
        public static int kd_color_violet_2 = 0x7f06034d;
        public static int kd_color_violet_3 = 0x7f06034e;
        public static int kd_color_violet_4 = 0x7f06034f;
        public static int kd_color_violet_5 = 0x7f060350;
        public static int kd_color_violet_6 = 0x7f060351;
        public static int kd_color_violet_7 = 0x7f060352;
        public static int kd_color_violet_8 = 0x7f060353;
        public static int kd_color_violet_9 = 0x7f060354;
        public static int kd_color_warning_hover = 0x7f060355;
        public static int kd_color_warning_light = 0x7f060356;
        public static int kd_color_warning_normal = 0x7f060357;
        public static int kd_color_warning_pressed = 0x7f060358;
        public static int kd_color_white = 0x7f060359;
        public static int kd_color_woa_hover = 0x7f06035a;
        public static int kd_color_woa_light = 0x7f06035b;
        public static int kd_color_woa_normal = 0x7f06035c;
        /**
         * _normal_15 and _normal_20 sit between _normal and _pressed because they extend the name
         * _normal, giving the kd_color_woa set six entries where the other four-suffix sets have
         * four.
         */
        public static int kd_color_woa_normal_15 = 0x7f06035d;
        public static int kd_color_woa_normal_20 = 0x7f06035e;
        public static int kd_color_woa_pressed = 0x7f06035f;
        public static int kd_color_workspace_text_color = 0x7f060360;
        public static int kd_color_wpp_hover = 0x7f060361;
        public static int kd_color_wpp_light = 0x7f060362;
        public static int kd_color_wpp_normal = 0x7f060363;
        public static int kd_color_wpp_pressed = 0x7f060364;
        public static int kd_color_wps_hover = 0x7f060365;
        public static int kd_color_wps_light = 0x7f060366;
        public static int kd_color_wps_normal = 0x7f060367;
        public static int kd_color_wps_pressed = 0x7f060368;
        public static int kd_color_yellow_1 = 0x7f060369;
        public static int kd_color_yellow_10 = 0x7f06036a;
        public static int kd_color_yellow_2 = 0x7f06036b;
        public static int kd_color_yellow_3 = 0x7f06036c;
        public static int kd_color_yellow_4 = 0x7f06036d;
        public static int kd_color_yellow_5 = 0x7f06036e;
        public static int kd_color_yellow_6 = 0x7f06036f;
        public static int kd_color_yellow_7 = 0x7f060370;
        public static int kd_color_yellow_8 = 0x7f060371;
        public static int kd_color_yellow_9 = 0x7f060372;
        /**
         * The kim_ui family spells its steps without an underscore, blue1 to blue10, unlike
         * kd_color_blue_1; a reference must use each family's exact spelling, since a near miss is
         * a compile error, not a fallback.
         */
        public static int kim_ui_background = 0x7f060373;
        public static int kim_ui_black = 0x7f060374;
        /**
         * The black alpha names put the number before p, as in _alpha_20p, while the gray10 alpha
         * names below put p first, as in _alpha_p10; both spellings must be written exactly as
         * declared.
         */
        public static int kim_ui_black_alpha_20p = 0x7f060375;
        public static int kim_ui_black_alpha_30p = 0x7f060376;
        public static int kim_ui_black_alpha_40p = 0x7f060377;
        public static int kim_ui_black_alpha_60p = 0x7f060378;
        public static int kim_ui_black_alpha_70p = 0x7f060379;
        public static int kim_ui_black_alpha_80p = 0x7f06037a;
        public static int kim_ui_black_alpha_90p = 0x7f06037b;
        public static int kim_ui_black_alpha_94p = 0x7f06037c;
        public static int kim_ui_blue1 = 0x7f06037d;
        public static int kim_ui_blue10 = 0x7f06037e;
        public static int kim_ui_blue2 = 0x7f06037f;
        public static int kim_ui_blue3 = 0x7f060380;
        public static int kim_ui_blue4 = 0x7f060381;
        public static int kim_ui_blue5 = 0x7f060382;
        public static int kim_ui_blue6 = 0x7f060383;
        /**
         * blue6_alpha_24p and blue6_alpha_33p follow blue6 and precede blue7, so kim_ui_blue7 is
         * 0x7f060386, three entries above blue6 at 0x7f060383 rather than one; green6, orange6 and
         * red6 each have one alpha variant that pushes the next step up by one more.
         */
        public static int kim_ui_blue6_alpha_24p = 0x7f060384;
        public static int kim_ui_blue6_alpha_33p = 0x7f060385;
        public static int kim_ui_blue7 = 0x7f060386;
        public static int kim_ui_blue8 = 0x7f060387;
        public static int kim_ui_blue9 = 0x7f060388;
        /**
         * kim_ui_error, success, warning and woa each have Disable, Normal, Pressed and Subdued
         * entries in that letter order on four consecutive IDs, errorDisable at 0x7f060389 through
         * errorSubdued at 0x7f06038c.
         */
        public static int kim_ui_errorDisable = 0x7f060389;
        public static int kim_ui_errorNormal = 0x7f06038a;
        public static int kim_ui_errorPressed = 0x7f06038b;
        public static int kim_ui_errorSubdued = 0x7f06038c;
        /**
         * Single-digit steps fill1 to fill7 sort in numeric order, so their IDs rise by one per
         * step from 0x7f06038d to 0x7f060393; mui_fill1 to mui_fill7 behave the same way.
         */
        public static int kim_ui_fill1 = 0x7f06038d;
        public static int kim_ui_fill2 = 0x7f06038e;
        public static int kim_ui_fill3 = 0x7f06038f;
        public static int kim_ui_fill4 = 0x7f060390;
        public static int kim_ui_fill5 = 0x7f060391;
        public static int kim_ui_fill6 = 0x7f060392;
        public static int kim_ui_fill7 = 0x7f060393;
        public static int kim_ui_gray1 = 0x7f060394;
        public static int kim_ui_gray10 = 0x7f060395;
        /**
         * Among these names p5 sorts after p46 and before p50, and p7 after p58, because they
         * compare character by character: gray10_alpha_p46 is 0x7f060399, p5 is 0x7f06039a and p50
         * is 0x7f06039b. Declaration order does not step through the suffix numbers in order.
         */
        public static int kim_ui_gray10_alpha_p10 = 0x7f060396;
        public static int kim_ui_gray10_alpha_p24 = 0x7f060397;
        public static int kim_ui_gray10_alpha_p25 = 0x7f060398;
        public static int kim_ui_gray10_alpha_p46 = 0x7f060399;
        public static int kim_ui_gray10_alpha_p5 = 0x7f06039a;
        public static int kim_ui_gray10_alpha_p50 = 0x7f06039b;
        public static int kim_ui_gray10_alpha_p58 = 0x7f06039c;
        public static int kim_ui_gray10_alpha_p7 = 0x7f06039d;
        public static int kim_ui_gray10_alpha_p90 = 0x7f06039e;
        public static int kim_ui_gray2 = 0x7f06039f;
        public static int kim_ui_gray3 = 0x7f0603a0;
        public static int kim_ui_gray4 = 0x7f0603a1;
        public static int kim_ui_gray5 = 0x7f0603a2;
        public static int kim_ui_gray6 = 0x7f0603a3;
        public static int kim_ui_gray7 = 0x7f0603a4;
        public static int kim_ui_gray8 = 0x7f0603a5;
        public static int kim_ui_gray9 = 0x7f0603a6;
        public static int kim_ui_green1 = 0x7f0603a7;
        public static int kim_ui_green10 = 0x7f0603a8;
        public static int kim_ui_green2 = 0x7f0603a9;
        public static int kim_ui_green3 = 0x7f0603aa;
        public static int kim_ui_green4 = 0x7f0603ab;
        public static int kim_ui_green5 = 0x7f0603ac;
        public static int kim_ui_green6 = 0x7f0603ad;
        public static int kim_ui_green6_alpha_30p = 0x7f0603ae;
        public static int kim_ui_green7 = 0x7f0603af;
        public static int kim_ui_green8 = 0x7f0603b0;
        public static int kim_ui_green9 = 0x7f0603b1;
        public static int kim_ui_indigo1 = 0x7f0603b2;
        public static int kim_ui_indigo10 = 0x7f0603b3;
        public static int kim_ui_indigo2 = 0x7f0603b4;
        public static int kim_ui_indigo3 = 0x7f0603b5;
        public static int kim_ui_indigo4 = 0x7f0603b6;
        public static int kim_ui_indigo5 = 0x7f0603b7;
        public static int kim_ui_indigo6 = 0x7f0603b8;
        public static int kim_ui_indigo7 = 0x7f0603b9;
        public static int kim_ui_indigo8 = 0x7f0603ba;
        public static int kim_ui_indigo9 = 0x7f0603bb;
        public static int kim_ui_label = 0x7f0603bc;
        public static int kim_ui_mask = 0x7f0603bd;
        public static int kim_ui_orange1 = 0x7f0603be;
        public static int kim_ui_orange10 = 0x7f0603bf;
        public static int kim_ui_orange2 = 0x7f0603c0;
        public static int kim_ui_orange3 = 0x7f0603c1;
        public static int kim_ui_orange4 = 0x7f0603c2;
        public static int kim_ui_orange5 = 0x7f0603c3;
        public static int kim_ui_orange6 = 0x7f0603c4;
        public static int kim_ui_orange6_alpha_30p = 0x7f0603c5;
        public static int kim_ui_orange7 = 0x7f0603c6;
        public static int kim_ui_orange8 = 0x7f0603c7;
        public static int kim_ui_orange9 = 0x7f0603c8;
        public static int kim_ui_pink1 = 0x7f0603c9;
        public static int kim_ui_pink10 = 0x7f0603ca;
        public static int kim_ui_pink2 = 0x7f0603cb;
        public static int kim_ui_pink3 = 0x7f0603cc;
        public static int kim_ui_pink4 = 0x7f0603cd;
        public static int kim_ui_pink5 = 0x7f0603ce;
        public static int kim_ui_pink6 = 0x7f0603cf;
        public static int kim_ui_pink7 = 0x7f0603d0;
        public static int kim_ui_pink8 = 0x7f0603d1;
        public static int kim_ui_pink9 = 0x7f0603d2;
        public static int kim_ui_purple1 = 0x7f0603d3;
        public static int kim_ui_purple10 = 0x7f0603d4;
        public static int kim_ui_purple2 = 0x7f0603d5;
        public static int kim_ui_purple3 = 0x7f0603d6;
        public static int kim_ui_purple4 = 0x7f0603d7;
        public static int kim_ui_purple5 = 0x7f0603d8;
        public static int kim_ui_purple6 = 0x7f0603d9;
        public static int kim_ui_purple7 = 0x7f0603da;
        public static int kim_ui_purple8 = 0x7f0603db;
        public static int kim_ui_purple9 = 0x7f0603dc;
        /**
         * camelCase names sort among the lowercase ones by their first differing character, which
         * puts quaternaryBackground after purple9 and before red1; the uppercase letter matters
         * only against a name with the same prefix.
         */
        public static int kim_ui_quaternaryBackground = 0x7f0603dd;
        public static int kim_ui_quaternaryLabel = 0x7f0603de;
        public static int kim_ui_red1 = 0x7f0603df;
        public static int kim_ui_red10 = 0x7f0603e0;
        public static int kim_ui_red2 = 0x7f0603e1;
        public static int kim_ui_red3 = 0x7f0603e2;
        public static int kim_ui_red4 = 0x7f0603e3;
        public static int kim_ui_red5 = 0x7f0603e4;
        public static int kim_ui_red6 = 0x7f0603e5;
        public static int kim_ui_red6_alpha_30p = 0x7f0603e6;
        public static int kim_ui_red7 = 0x7f0603e7;
        public static int kim_ui_red8 = 0x7f0603e8;
        public static int kim_ui_red9 = 0x7f0603e9;
        /**
         * kim_ui_redLabel follows red9 because digits precede uppercase letters in ASCII, so it is
         * 0x7f0603ea, the ID right after red9.
         */
        public static int kim_ui_redLabel = 0x7f0603ea;
        public static int kim_ui_secondaryBackground = 0x7f0603eb;
        public static int kim_ui_secondaryLabel = 0x7f0603ec;
        public static int kim_ui_separator1 = 0x7f0603ed;
        public static int kim_ui_separator2 = 0x7f0603ee;
        public static int kim_ui_separator3 = 0x7f0603ef;
        /**
         * statePressed, stateSelected and stateTop are three separate colors; combining them into
         * a ColorStateList is up to whoever resolves them, since this class holds IDs only.
         */
        public static int kim_ui_statePressed = 0x7f0603f0;
        public static int kim_ui_stateSelected = 0x7f0603f1;
        public static int kim_ui_stateTop = 0x7f0603f2;
        public static int kim_ui_successDisable = 0x7f0603f3;
        public static int kim_ui_successNormal = 0x7f0603f4;
        public static int kim_ui_successPressed = 0x7f0603f5;
        public static int kim_ui_successSubdued = 0x7f0603f6;
        public static int kim_ui_teal1 = 0x7f0603f7;
        public static int kim_ui_teal10 = 0x7f0603f8;
        public static int kim_ui_teal2 = 0x7f0603f9;
        public static int kim_ui_teal3 = 0x7f0603fa;
        public static int kim_ui_teal4 = 0x7f0603fb;
        public static int kim_ui_teal5 = 0x7f0603fc;
        public static int kim_ui_teal6 = 0x7f0603fd;
        public static int kim_ui_teal7 = 0x7f0603fe;
        public static int kim_ui_teal8 = 0x7f0603ff;
        public static int kim_ui_teal9 = 0x7f060400;
        public static int kim_ui_tertiaryBackground = 0x7f060401;
        public static int kim_ui_tertiaryLabel = 0x7f060402;
        public static int kim_ui_tips_backBackground = 0x7f060403;
        public static int kim_ui_toolTip = 0x7f060404;
        public static int kim_ui_warningDisable = 0x7f060405;
        public static int kim_ui_warningNormal = 0x7f060406;
        public static int kim_ui_warningPressed = 0x7f060407;
        public static int kim_ui_warningSubdued = 0x7f060408;
        /**
         * kim_ui_whiteLabel comes before kim_ui_white_alpha_24p because uppercase L (76) sorts
         * before underscore (95); both follow kim_ui_white, their shared shorter prefix.
         */
        public static int kim_ui_white = 0x7f060409;
        public static int kim_ui_whiteLabel = 0x7f06040a;
        public static int kim_ui_white_alpha_24p = 0x7f06040b;
        public static int kim_ui_white_alpha_30p = 0x7f06040c;
        public static int kim_ui_white_alpha_60p = 0x7f06040d;
        public static int kim_ui_woaDisable = 0x7f06040e;
        public static int kim_ui_woaNormal = 0x7f06040f;
        public static int kim_ui_woaPressed = 0x7f060410;
        public static int kim_ui_woaSubdued = 0x7f060411;
        public static int kim_ui_yellow1 = 0x7f060412;
        public static int kim_ui_yellow10 = 0x7f060413;
        public static int kim_ui_yellow2 = 0x7f060414;
        public static int kim_ui_yellow3 = 0x7f060415;
        public static int kim_ui_yellow4 = 0x7f060416;
        public static int kim_ui_yellow5 = 0x7f060417;
        public static int kim_ui_yellow6 = 0x7f060418;
        public static int kim_ui_yellow7 = 0x7f060419;
        public static int kim_ui_yellow8 = 0x7f06041a;
        public static int kim_ui_yellow9 = 0x7f06041b;
        /**
         * The material_grey steps sort as 100, 300, 50, 600, 800, 850, 900, so material_grey_50 is
         * 0x7f060425, above grey_300 at 0x7f060424; the IDs also skip from 0x7f06041f to
         * 0x7f060421 between the blue_grey and deep_teal names.
         */
        public static int material_blue_grey_800 = 0x7f06041d;
        public static int material_blue_grey_900 = 0x7f06041e;
        public static int material_blue_grey_950 = 0x7f06041f;
        public static int material_deep_teal_200 = 0x7f060421;
        public static int material_deep_teal_500 = 0x7f060422;
        public static int material_grey_100 = 0x7f060423;
        public static int material_grey_300 = 0x7f060424;
        public static int material_grey_50 = 0x7f060425;
        public static int material_grey_600 = 0x7f060426;
        public static int material_grey_800 = 0x7f060427;
        public static int material_grey_850 = 0x7f060428;
        public static int material_grey_900 = 0x7f060429;
        /**
         * The material_on_ names cover background, primary and surface, each with _disabled,
         * _emphasis_high_type and _emphasis_medium, and surface alone adds _stroke, so
         * material_on_surface_stroke at 0x7f060433 has no background or primary twin.
         */
        public static int material_on_background_disabled = 0x7f06042a;
        public static int material_on_background_emphasis_high_type = 0x7f06042b;
        public static int material_on_background_emphasis_medium = 0x7f06042c;
        public static int material_on_primary_disabled = 0x7f06042d;
        public static int material_on_primary_emphasis_high_type = 0x7f06042e;
        public static int material_on_primary_emphasis_medium = 0x7f06042f;
        public static int material_on_surface_disabled = 0x7f060430;
        public static int material_on_surface_emphasis_high_type = 0x7f060431;
        public static int material_on_surface_emphasis_medium = 0x7f060432;
        public static int material_on_surface_stroke = 0x7f060433;
        /**
         * The slider names pair active and inactive for tick marks and track, plus halo and thumb,
         * six entries from 0x7f060434 to 0x7f060439 in letter order.
         */
        public static int material_slider_active_tick_marks_color = 0x7f060434;
        public static int material_slider_active_track_color = 0x7f060435;
        public static int material_slider_halo_color = 0x7f060436;
        public static int material_slider_inactive_tick_marks_color = 0x7f060437;
        public static int material_slider_inactive_track_color = 0x7f060438;
        public static int material_slider_thumb_color = 0x7f060439;
        public static int mcv_text_date_dark = 0x7f06043f;
        public static int mcv_text_date_light = 0x7f060440;
        /**
         * The mtrl_ names start at 0x7f060529, far above 0x7f060440 on the line before. Many end
         * in _selector, but that is only part of the name: whether an entry is one color or a
         * state list is set by the resource. Resources.getColorStateList accepts either, while
         * getColor on a state list returns only its default color.
         */
        public static int mtrl_btn_bg_color_selector = 0x7f060529;
        public static int mtrl_btn_ripple_color = 0x7f06052a;
        public static int mtrl_btn_stroke_color_selector = 0x7f06052b;
        public static int mtrl_btn_text_btn_bg_color_selector = 0x7f06052c;
        public static int mtrl_btn_text_btn_ripple_color = 0x7f06052d;
        public static int mtrl_btn_text_color_disabled = 0x7f06052e;
        public static int mtrl_btn_text_color_selector = 0x7f06052f;
        public static int mtrl_btn_transparent_bg_color = 0x7f060530;
        public static int mtrl_calendar_item_stroke_color = 0x7f060531;
        public static int mtrl_calendar_selected_range = 0x7f060532;
        public static int mtrl_card_view_foreground = 0x7f060533;
        public static int mtrl_card_view_ripple = 0x7f060534;
        public static int mtrl_chip_background_color = 0x7f060535;
        public static int mtrl_chip_close_icon_tint = 0x7f060536;
        public static int mtrl_chip_surface_color = 0x7f060537;
        public static int mtrl_chip_text_color = 0x7f060538;
        public static int mtrl_choice_chip_background_color = 0x7f060539;
        public static int mtrl_choice_chip_ripple_color = 0x7f06053a;
        public static int mtrl_choice_chip_text_color = 0x7f06053b;
        public static int mtrl_error = 0x7f06053c;
        public static int mtrl_fab_bg_color_selector = 0x7f06053d;
        public static int mtrl_fab_icon_text_color_selector = 0x7f06053e;
        public static int mtrl_fab_ripple_color = 0x7f06053f;
        public static int mtrl_filled_background_color = 0x7f060540;
        public static int mtrl_filled_icon_tint = 0x7f060541;
        public static int mtrl_filled_stroke_color = 0x7f060542;
        public static int mtrl_indicator_text_color = 0x7f060543;
        /**
         * The value jumps from 0x7f060543 to 0x7f060548 here and again from 0x7f06054b to
         * 0x7f06054d at mtrl_outlined_icon_tint, so even within one prefix the IDs are not a dense
         * range.
         */
        public static int mtrl_navigation_item_background_color = 0x7f060548;
        public static int mtrl_navigation_item_icon_tint = 0x7f060549;
        public static int mtrl_navigation_item_text_color = 0x7f06054a;
        public static int mtrl_on_primary_text_btn_text_color_selector = 0x7f06054b;
        public static int mtrl_outlined_icon_tint = 0x7f06054d;
        public static int mtrl_outlined_stroke_color = 0x7f06054e;
        public static int mtrl_popupmenu_overlay_color = 0x7f06054f;
        public static int mtrl_scrim_color = 0x7f060550;
        public static int mtrl_tabs_colored_ripple_color = 0x7f060551;
        public static int mtrl_tabs_icon_color_selector = 0x7f060552;
        public static int mtrl_tabs_icon_color_selector_colored = 0x7f060553;
        public static int mtrl_tabs_legacy_text_color_selector = 0x7f060554;
        public static int mtrl_tabs_ripple_color = 0x7f060555;
        public static int mtrl_text_btn_text_color_selector = 0x7f060556;
        public static int mtrl_textinput_default_box_stroke_color = 0x7f060557;
        public static int mtrl_textinput_disabled_color = 0x7f060558;
        public static int mtrl_textinput_filled_box_default_background_color = 0x7f060559;
        public static int mtrl_textinput_focused_box_stroke_color = 0x7f06055a;
        public static int mtrl_textinput_hovered_box_stroke_color = 0x7f06055b;
        /**
         * mui_Background, with an uppercase B, sorts ahead of mui_fill1 and is the first mui_
         * field at 0x7f06055c; Java names are case-sensitive, so mui_background would not compile
         * against this class.
         */
        public static int mui_Background = 0x7f06055c;
        public static int mui_fill1 = 0x7f06055d;
        public static int mui_fill2 = 0x7f06055e;
        public static int mui_fill3 = 0x7f06055f;
        public static int mui_fill4 = 0x7f060560;
        public static int mui_fill5 = 0x7f060561;
        public static int mui_fill6 = 0x7f060562;
        public static int mui_fill7 = 0x7f060563;
        public static int mui_funcError = 0x7f060564;
        public static int mui_funcLink = 0x7f060565;
        public static int mui_funcMark = 0x7f060566;
        public static int mui_funcSuccess = 0x7f060567;
        public static int mui_funcWarning = 0x7f060568;
        public static int mui_groupBackground = 0x7f060569;
        public static int mui_label1 = 0x7f06056a;
        public static int mui_label2 = 0x7f06056b;
        public static int mui_label3 = 0x7f06056c;
        public static int mui_label4 = 0x7f06056d;
        public static int mui_mask = 0x7f06056e;
        public static int mui_opaqueSeparator = 0x7f06056f;
        public static int mui_quaternaryBackground = 0x7f060570;
        public static int mui_quaternaryGroupBackground = 0x7f060571;
        /**
         * mui_secdaryGroupBackground is spelled as declared and sorts before
         * mui_secondaryBackground because d precedes o; references must use this exact spelling,
         * and 0x7f060572 is a different entry from 0x7f060573.
         */
        public static int mui_secdaryGroupBackground = 0x7f060572;
        public static int mui_secondaryBackground = 0x7f060573;
        public static int mui_separator = 0x7f060574;
        /**
         * sysBlack1 to sysBlack9 use single digits, so unlike the kd_color and kim_ui steps their
         * order matches their numbers; sysBlack9 at 0x7f06057d is eight entries above sysBlack1 at
         * 0x7f060575.
         */
        public static int mui_sysBlack1 = 0x7f060575;
        public static int mui_sysBlack2 = 0x7f060576;
        public static int mui_sysBlack3 = 0x7f060577;
        public static int mui_sysBlack4 = 0x7f060578;
        public static int mui_sysBlack5 = 0x7f060579;
        public static int mui_sysBlack6 = 0x7f06057a;
        public static int mui_sysBlack7 = 0x7f06057b;
        public static int mui_sysBlack8 = 0x7f06057c;
        public static int mui_sysBlack9 = 0x7f06057d;
        /**
         * mui_sysBlue falls between the sysBlack and sysGray runs because Bla sorts before Blu and
         * B before G; it and the other single-hue mui_sys names up to sysYellow each have one
         * entry, not a ten-step family.
         */
        public static int mui_sysBlue = 0x7f06057e;
        public static int mui_sysGray1 = 0x7f06057f;
        public static int mui_sysGray2 = 0x7f060580;
        public static int mui_sysGray3 = 0x7f060581;
        public static int mui_sysGray4 = 0x7f060582;
        public static int mui_sysGray5 = 0x7f060583;
        public static int mui_sysGray6 = 0x7f060584;
        public static int mui_sysGreen = 0x7f060585;
        public static int mui_sysIndigo = 0x7f060586;
        public static int mui_sysOrange = 0x7f060587;
        public static int mui_sysPink = 0x7f060588;
        public static int mui_sysPurple = 0x7f060589;
        public static int mui_sysRed = 0x7f06058a;
        public static int mui_sysTeal = 0x7f06058b;
        public static int mui_sysYellow = 0x7f06058c;
        public static int mui_tertiaryBackground = 0x7f06058d;
        public static int mui_tertiaryGroupBackground = 0x7f06058e;
        public static int mui_whiteLabel1 = 0x7f06058f;
        public static int mui_whiteLabel2 = 0x7f060590;
        public static int notification_action_color_filter = 0x7f060591;
        public static int notification_icon_bg_color = 0x7f060592;
        public static int notification_material_background_media_default_color = 0x7f060593;
        /**
         * pickerview_bgColor_default sorts before pickerview_bg_topbar because uppercase C (67)
         * precedes underscore (95); the wheelview textcolor names center, divider and out follow
         * in letter order.
         */
        public static int pickerview_bgColor_default = 0x7f060595;
        public static int pickerview_bgColor_overlay = 0x7f060596;
        public static int pickerview_bg_topbar = 0x7f060597;
        public static int pickerview_timebtn_nor = 0x7f060598;
        public static int pickerview_timebtn_pre = 0x7f060599;
        public static int pickerview_topbar_title = 0x7f06059a;
        public static int pickerview_wheelview_textcolor_center = 0x7f06059b;
        public static int pickerview_wheelview_textcolor_divider = 0x7f06059c;
        public static int pickerview_wheelview_textcolor_out = 0x7f06059d;
        /**
         * The four primary_ material names form two _dark/_light pairs, primary_dark_material_ at
         * 0x7f0605c7 and 0x7f0605c8, then primary_material_ at 0x7f0605c9 and 0x7f0605ca, followed
         * by the text default and disabled pairs.
         */
        public static int primary_dark_material_dark = 0x7f0605c7;
        public static int primary_dark_material_light = 0x7f0605c8;
        public static int primary_material_dark = 0x7f0605c9;
        public static int primary_material_light = 0x7f0605ca;
        public static int primary_text_default_material_dark = 0x7f0605cb;
        public static int primary_text_default_material_light = 0x7f0605cc;
        public static int primary_text_disabled_material_dark = 0x7f0605cd;
        public static int primary_text_disabled_material_light = 0x7f0605ce;
        /**
         * Named like checkbox_themeable_attribute_color above, and the theme note given there
         * applies when resolving it; the ID jumps from 0x7f0605ce to 0x7f0605f4 here.
         */
        public static int radiobutton_themeable_attribute_color = 0x7f0605f4;
        public static int ripple_material_dark = 0x7f0605f8;
        public static int ripple_material_light = 0x7f0605f9;
        public static int secondary_text_default_material_dark = 0x7f0605fa;
        public static int secondary_text_default_material_light = 0x7f0605fb;
        public static int secondary_text_disabled_material_dark = 0x7f0605fc;
        public static int secondary_text_disabled_material_light = 0x7f0605fd;
        /**
         * switch_thumb has _disabled, plain and _normal forms, each a _dark/_light pair, six IDs
         * from 0x7f06060b to 0x7f060610 with the disabled pair first by letter order.
         */
        public static int switch_thumb_disabled_material_dark = 0x7f06060b;
        public static int switch_thumb_disabled_material_light = 0x7f06060c;
        public static int switch_thumb_material_dark = 0x7f06060d;
        public static int switch_thumb_material_light = 0x7f06060e;
        public static int switch_thumb_normal_material_dark = 0x7f06060f;
        public static int switch_thumb_normal_material_light = 0x7f060610;
        /**
         * The test_ prefix changes nothing about lookup; these two are ordinary entries resolved
         * like any other field.
         */
        public static int test_mtrl_calendar_day = 0x7f060611;
        public static int test_mtrl_calendar_day_selected = 0x7f060612;
        public static int tooltip_background_dark = 0x7f060614;
        public static int tooltip_background_light = 0x7f060615;
        /**
         * Each woa_color_ name from here to woa_color_text_tertiary_SilverGray belongs to a group
         * of five: an unsuffixed name plus _DelicatePurple, _EnamelBlue, _JetBlack and
         * _SilverGray, thirty groups on 150 consecutive IDs, 0x7f06063b to 0x7f0606d0. Choosing a
         * variant means choosing a field; no member here maps a base ID and a suffix to a variant,
         * so code that switches among the five must keep its own table of fields.
         */
        public static int woa_color_background_base = 0x7f06063b;
        public static int woa_color_background_base_DelicatePurple = 0x7f06063c;
        public static int woa_color_background_base_EnamelBlue = 0x7f06063d;
        public static int woa_color_background_base_JetBlack = 0x7f06063e;
        public static int woa_color_background_base_SilverGray = 0x7f06063f;
        /**
         * In most groups the unsuffixed ID is lowest and the variants follow in the letter order
         * D, E, J, S, so woa_color_background_bottom is 0x7f060640 and its SilverGray variant
         * 0x7f060644, four above.
         */
        public static int woa_color_background_bottom = 0x7f060640;
        public static int woa_color_background_bottom_DelicatePurple = 0x7f060641;
        public static int woa_color_background_bottom_EnamelBlue = 0x7f060642;
        public static int woa_color_background_bottom_JetBlack = 0x7f060643;
        public static int woa_color_background_bottom_SilverGray = 0x7f060644;
        public static int woa_color_background_tabbar = 0x7f060645;
        public static int woa_color_background_tabbar_DelicatePurple = 0x7f060646;
        public static int woa_color_background_tabbar_EnamelBlue = 0x7f060647;
        public static int woa_color_background_tabbar_JetBlack = 0x7f060648;
        public static int woa_color_background_tabbar_SilverGray = 0x7f060649;
        /**
         * The tabbar_blur group follows the five tabbar entries because _blur extends that name,
         * so woa_color_background_tabbar_blur is 0x7f06064a, right after
         * background_tabbar_SilverGray at 0x7f060649.
         */
        public static int woa_color_background_tabbar_blur = 0x7f06064a;
        public static int woa_color_background_tabbar_blur_DelicatePurple = 0x7f06064b;
        public static int woa_color_background_tabbar_blur_EnamelBlue = 0x7f06064c;
        public static int woa_color_background_tabbar_blur_JetBlack = 0x7f06064d;
        public static int woa_color_background_tabbar_blur_SilverGray = 0x7f06064e;
        public static int woa_color_background_topbar = 0x7f06064f;
        public static int woa_color_background_topbar_DelicatePurple = 0x7f060650;
        public static int woa_color_background_topbar_EnamelBlue = 0x7f060651;
        public static int woa_color_background_topbar_JetBlack = 0x7f060652;
        public static int woa_color_background_topbar_SilverGray = 0x7f060653;
        public static int woa_color_background_topbar_base = 0x7f060654;
        public static int woa_color_background_topbar_base_DelicatePurple = 0x7f060655;
        public static int woa_color_background_topbar_base_EnamelBlue = 0x7f060656;
        public static int woa_color_background_topbar_base_JetBlack = 0x7f060657;
        public static int woa_color_background_topbar_base_SilverGray = 0x7f060658;
        public static int woa_color_brand_hover = 0x7f060659;
        public static int woa_color_brand_hover_DelicatePurple = 0x7f06065a;
        public static int woa_color_brand_hover_EnamelBlue = 0x7f06065b;
        public static int woa_color_brand_hover_JetBlack = 0x7f06065c;
        public static int woa_color_brand_hover_SilverGray = 0x7f06065d;
        /**
         * Here consecutive numbering within a group breaks: woa_color_brand_normal is 0x7f06065e
         * but its _DelicatePurple variant is 0x7f060664, because the whole _2wt group, 0x7f06065f
         * to 0x7f060663, sorts in between, the digit 2 coming before uppercase D. Adding 1 to 4 to
         * the base ID gives wrong variants for this group.
         */
        public static int woa_color_brand_normal = 0x7f06065e;
        public static int woa_color_brand_normal_2wt = 0x7f06065f;
        public static int woa_color_brand_normal_2wt_DelicatePurple = 0x7f060660;
        public static int woa_color_brand_normal_2wt_EnamelBlue = 0x7f060661;
        public static int woa_color_brand_normal_2wt_JetBlack = 0x7f060662;
        public static int woa_color_brand_normal_2wt_SilverGray = 0x7f060663;
        public static int woa_color_brand_normal_DelicatePurple = 0x7f060664;
        public static int woa_color_brand_normal_EnamelBlue = 0x7f060665;
        public static int woa_color_brand_normal_JetBlack = 0x7f060666;
        public static int woa_color_brand_normal_SilverGray = 0x7f060667;
        public static int woa_color_brand_pressed = 0x7f060668;
        public static int woa_color_brand_pressed_DelicatePurple = 0x7f060669;
        public static int woa_color_brand_pressed_EnamelBlue = 0x7f06066a;
        public static int woa_color_brand_pressed_JetBlack = 0x7f06066b;
        public static int woa_color_brand_pressed_SilverGray = 0x7f06066c;
        public static int woa_color_chat_active_bg = 0x7f06066d;
        public static int woa_color_chat_active_bg_DelicatePurple = 0x7f06066e;
        public static int woa_color_chat_active_bg_EnamelBlue = 0x7f06066f;
        public static int woa_color_chat_active_bg_JetBlack = 0x7f060670;
        public static int woa_color_chat_active_bg_SilverGray = 0x7f060671;
        public static int woa_color_chat_bubble_blue = 0x7f060672;
        public static int woa_color_chat_bubble_blue_DelicatePurple = 0x7f060673;
        public static int woa_color_chat_bubble_blue_EnamelBlue = 0x7f060674;
        public static int woa_color_chat_bubble_blue_JetBlack = 0x7f060675;
        public static int woa_color_chat_bubble_blue_SilverGray = 0x7f060676;
        public static int woa_color_chat_bubble_blue_light = 0x7f060677;
        public static int woa_color_chat_bubble_blue_light_DelicatePurple = 0x7f060678;
        public static int woa_color_chat_bubble_blue_light_EnamelBlue = 0x7f060679;
        public static int woa_color_chat_bubble_blue_light_JetBlack = 0x7f06067a;
        public static int woa_color_chat_bubble_blue_light_SilverGray = 0x7f06067b;
        public static int woa_color_chat_hover_bg = 0x7f06067c;
        public static int woa_color_chat_hover_bg_DelicatePurple = 0x7f06067d;
        public static int woa_color_chat_hover_bg_EnamelBlue = 0x7f06067e;
        public static int woa_color_chat_hover_bg_JetBlack = 0x7f06067f;
        public static int woa_color_chat_hover_bg_SilverGray = 0x7f060680;
        public static int woa_color_chat_sticky_bg = 0x7f060681;
        public static int woa_color_chat_sticky_bg_DelicatePurple = 0x7f060682;
        public static int woa_color_chat_sticky_bg_EnamelBlue = 0x7f060683;
        public static int woa_color_chat_sticky_bg_JetBlack = 0x7f060684;
        public static int woa_color_chat_sticky_bg_SilverGray = 0x7f060685;
        public static int woa_color_icon_brand = 0x7f060686;
        public static int woa_color_icon_brand_DelicatePurple = 0x7f060687;
        public static int woa_color_icon_brand_EnamelBlue = 0x7f060688;
        public static int woa_color_icon_brand_JetBlack = 0x7f060689;
        public static int woa_color_icon_brand_SilverGray = 0x7f06068a;
        public static int woa_color_icon_pad = 0x7f06068b;
        public static int woa_color_icon_pad_DelicatePurple = 0x7f06068c;
        public static int woa_color_icon_pad_EnamelBlue = 0x7f06068d;
        public static int woa_color_icon_pad_JetBlack = 0x7f06068e;
        public static int woa_color_icon_pad_SilverGray = 0x7f06068f;
        public static int woa_color_icon_primary = 0x7f060690;
        public static int woa_color_icon_primary_DelicatePurple = 0x7f060691;
        public static int woa_color_icon_primary_EnamelBlue = 0x7f060692;
        public static int woa_color_icon_primary_JetBlack = 0x7f060693;
        public static int woa_color_icon_primary_SilverGray = 0x7f060694;
        public static int woa_color_icon_secondary = 0x7f060695;
        public static int woa_color_icon_secondary_DelicatePurple = 0x7f060696;
        public static int woa_color_icon_secondary_EnamelBlue = 0x7f060697;
        public static int woa_color_icon_secondary_JetBlack = 0x7f060698;
        public static int woa_color_icon_secondary_SilverGray = 0x7f060699;
        public static int woa_color_icon_tertiary = 0x7f06069a;
        public static int woa_color_icon_tertiary_DelicatePurple = 0x7f06069b;
        public static int woa_color_icon_tertiary_EnamelBlue = 0x7f06069c;
        public static int woa_color_icon_tertiary_JetBlack = 0x7f06069d;
        public static int woa_color_icon_tertiary_SilverGray = 0x7f06069e;
        /**
         * woa_color_icon_tertiary_kd is a group of its own, placed after icon_tertiary_SilverGray;
         * _kd belongs to the base name and the variant suffix still comes last, as in
         * woa_color_icon_tertiary_kd_JetBlack.
         */
        public static int woa_color_icon_tertiary_kd = 0x7f06069f;
        public static int woa_color_icon_tertiary_kd_DelicatePurple = 0x7f0606a0;
        public static int woa_color_icon_tertiary_kd_EnamelBlue = 0x7f0606a1;
        public static int woa_color_icon_tertiary_kd_JetBlack = 0x7f0606a2;
        public static int woa_color_icon_tertiary_kd_SilverGray = 0x7f0606a3;
        public static int woa_color_state_hover = 0x7f0606a4;
        public static int woa_color_state_hover_DelicatePurple = 0x7f0606a5;
        public static int woa_color_state_hover_EnamelBlue = 0x7f0606a6;
        public static int woa_color_state_hover_JetBlack = 0x7f0606a7;
        public static int woa_color_state_hover_SilverGray = 0x7f0606a8;
        /**
         * The same interleaving as at woa_color_brand_normal: the _2wt group takes 0x7f0606aa to
         * 0x7f0606ae, so woa_color_state_pressed_brand_DelicatePurple is 0x7f0606af, six above the
         * unsuffixed 0x7f0606a9.
         */
        public static int woa_color_state_pressed_brand = 0x7f0606a9;
        public static int woa_color_state_pressed_brand_2wt = 0x7f0606aa;
        public static int woa_color_state_pressed_brand_2wt_DelicatePurple = 0x7f0606ab;
        public static int woa_color_state_pressed_brand_2wt_EnamelBlue = 0x7f0606ac;
        public static int woa_color_state_pressed_brand_2wt_JetBlack = 0x7f0606ad;
        public static int woa_color_state_pressed_brand_2wt_SilverGray = 0x7f0606ae;
        public static int woa_color_state_pressed_brand_DelicatePurple = 0x7f0606af;
        public static int woa_color_state_pressed_brand_EnamelBlue = 0x7f0606b0;
        public static int woa_color_state_pressed_brand_JetBlack = 0x7f0606b1;
        public static int woa_color_state_pressed_brand_SilverGray = 0x7f0606b2;
        public static int woa_color_state_pressed_error = 0x7f0606b3;
        public static int woa_color_state_pressed_error_DelicatePurple = 0x7f0606b4;
        public static int woa_color_state_pressed_error_EnamelBlue = 0x7f0606b5;
        public static int woa_color_state_pressed_error_JetBlack = 0x7f0606b6;
        public static int woa_color_state_pressed_error_SilverGray = 0x7f0606b7;
        /**
         * The five text groups, brand, bubble_blue, primary, secondary and tertiary, close the
         * woa_color run at 0x7f0606d0, and the wui names below restart at 0x7f0606de.
         */
        public static int woa_color_text_brand = 0x7f0606b8;
        public static int woa_color_text_brand_DelicatePurple = 0x7f0606b9;
        public static int woa_color_text_brand_EnamelBlue = 0x7f0606ba;
        public static int woa_color_text_brand_JetBlack = 0x7f0606bb;
        public static int woa_color_text_brand_SilverGray = 0x7f0606bc;
        public static int woa_color_text_bubble_blue = 0x7f0606bd;
        public static int woa_color_text_bubble_blue_DelicatePurple = 0x7f0606be;
        public static int woa_color_text_bubble_blue_EnamelBlue = 0x7f0606bf;
        public static int woa_color_text_bubble_blue_JetBlack = 0x7f0606c0;
        public static int woa_color_text_bubble_blue_SilverGray = 0x7f0606c1;
        public static int woa_color_text_primary = 0x7f0606c2;
        public static int woa_color_text_primary_DelicatePurple = 0x7f0606c3;
        public static int woa_color_text_primary_EnamelBlue = 0x7f0606c4;
        public static int woa_color_text_primary_JetBlack = 0x7f0606c5;
        public static int woa_color_text_primary_SilverGray = 0x7f0606c6;
        public static int woa_color_text_secondary = 0x7f0606c7;
        public static int woa_color_text_secondary_DelicatePurple = 0x7f0606c8;
        public static int woa_color_text_secondary_EnamelBlue = 0x7f0606c9;
        public static int woa_color_text_secondary_JetBlack = 0x7f0606ca;
        public static int woa_color_text_secondary_SilverGray = 0x7f0606cb;
        public static int woa_color_text_tertiary = 0x7f0606cc;
        public static int woa_color_text_tertiary_DelicatePurple = 0x7f0606cd;
        public static int woa_color_text_tertiary_EnamelBlue = 0x7f0606ce;
        public static int woa_color_text_tertiary_JetBlack = 0x7f0606cf;
        public static int woa_color_text_tertiary_SilverGray = 0x7f0606d0;
        /**
         * The only wui name without an underscore after wui, sorted first because uppercase B
         * precedes underscore; it is a separate entry from wui_color_background_pressed at
         * 0x7f0606ec and its _dark10 and _dark5 forms, so editing one leaves the others as they
         * are.
         */
        public static int wuiBackgroundPressedColor = 0x7f0606de;
        /**
         * Black appears under several prefixes: black at 0x7f060055, kd_color_black at 0x7f060264,
         * kim_ui_black at 0x7f060374 and wui_black here at 0x7f0606df. They are distinct IDs and
         * this class does not say whether they resolve to the same color, so treat them as
         * independent.
         */
        public static int wui_black = 0x7f0606df;
        public static int wui_black_20 = 0x7f0606e0;
        /**
         * These hex-like names mix letter case, wui_color_0A6CFF beside wui_color_0c0f17, and must
         * be written as declared. wui_color_0c0f17 at 0x7f0606e2 and calendar_color_0C0F17 at
         * 0x7f060065 are separate entries, and nothing here makes them resolve alike.
         */
        public static int wui_color_0A6CFF = 0x7f0606e1;
        public static int wui_color_0c0f17 = 0x7f0606e2;
        public static int wui_color_14000000 = 0x7f0606e3;
        public static int wui_color_140A6CFF = 0x7f0606e4;
        public static int wui_color_200A6CFF = 0x7f0606e5;
        public static int wui_color_38F45151 = 0x7f0606e6;
        public static int wui_color_940C0F17 = 0x7f0606e7;
        public static int wui_color_E12E2E = 0x7f0606e8;
        /**
         * The worded wui_color names sort after the digit-led ones because digits precede
         * lowercase letters; background_pressed has _dark10 before _dark5 because 1 sorts before
         * 5, at 0x7f0606ed and 0x7f0606ee.
         */
        public static int wui_color_background = 0x7f0606e9;
        public static int wui_color_background_gray = 0x7f0606ea;
        public static int wui_color_background_gray_pressed = 0x7f0606eb;
        public static int wui_color_background_pressed = 0x7f0606ec;
        public static int wui_color_background_pressed_dark10 = 0x7f0606ed;
        public static int wui_color_background_pressed_dark5 = 0x7f0606ee;
        public static int wui_color_background_selected = 0x7f0606ef;
        public static int wui_color_brand_normal = 0x7f0606f0;
        public static int wui_color_brand_text_checked = 0x7f0606f1;
        public static int wui_color_content = 0x7f0606f2;
        public static int wui_color_divider_line = 0x7f0606f3;
        public static int wui_color_e9e9e9 = 0x7f0606f4;
        public static int wui_color_error = 0x7f0606f5;
        public static int wui_color_global_bg1_3 = 0x7f0606f6;
        public static int wui_color_hint = 0x7f0606f7;
        public static int wui_color_primary = 0x7f0606f8;
        public static int wui_color_primary_disabled = 0x7f0606f9;
        public static int wui_color_primary_pressed = 0x7f0606fa;
        public static int wui_color_secondary = 0x7f0606fb;
        public static int wui_color_split_line = 0x7f0606fc;
        public static int wui_color_sub_content = 0x7f0606fd;
        public static int wui_color_surface = 0x7f0606fe;
        public static int wui_color_text_disable = 0x7f0606ff;
        public static int wui_color_text_titlebar = 0x7f060700;
        public static int wui_color_white = 0x7f060701;
        public static int wui_color_white_50 = 0x7f060702;
        /**
         * Each wui_force_light_ name embeds another field's name, such as kd_color_line_regular,
         * yet has its own ID: 0x7f060703 here against 0x7f0602d4 for kd_color_line_regular. Any
         * link between the two lies in the resources, not in this class.
         */
        public static int wui_force_light_kd_color_line_regular = 0x7f060703;
        public static int wui_force_light_kd_color_state_pressed = 0x7f060704;
        public static int wui_force_light_woa_color_background_bottom = 0x7f060705;
        public static int wui_force_light_woa_color_background_topbar = 0x7f060706;
        public static int wui_force_light_woa_color_chat_sticky_bg = 0x7f060707;
        public static int wui_force_light_woa_color_icon_primary = 0x7f060708;
        /**
         * The wui_force_night_ names number seven against six for wui_force_light_: the night set
         * adds woa_color_chat_bubble_blue at 0x7f06070d, so swapping the night prefix for the
         * light one finds no field for that name.
         */
        public static int wui_force_night_kd_color_line_regular = 0x7f060709;
        public static int wui_force_night_kd_color_state_pressed = 0x7f06070a;
        public static int wui_force_night_woa_color_background_bottom = 0x7f06070b;
        public static int wui_force_night_woa_color_background_topbar = 0x7f06070c;
        public static int wui_force_night_woa_color_chat_bubble_blue = 0x7f06070d;
        public static int wui_force_night_woa_color_chat_sticky_bg = 0x7f06070e;
        public static int wui_force_night_woa_color_icon_primary = 0x7f06070f;
        /**
         * Last field and highest value, 0x7f060710; distinct from wui_color_white at 0x7f060701
         * and from kd_color_white and kim_ui_white, just as the black names are distinct.
         */
        public static int wui_white = 0x7f060710;

        /**
         * Private, empty and the only constructor, so new R$color() compiles only inside this
         * class, where nothing calls it; every member is static, so no instance is needed.
         */
        private R$color() {
        }
}
