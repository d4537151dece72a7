/*
 * Maps readable names to integer Android resource identifiers, so Java code can refer to
 * attributes, colors, dimensions, drawables, view ids, layouts, strings, styles and XML files by
 * name. Each nested holder class groups one kind of resource as public static int fields, and none
 * of these classes can be instantiated. The styleable holder links them: each of its int arrays
 * lists attribute identifiers from the attr holder (and sometimes the platform), and each
 * companion index constant gives one attribute's zero-based position in that array. Nothing here
 * executes; everything is static field state shared by every class that reads it.
 */
package com.sellelor.common;

/**
 * Holds only nested per-kind tables; being final with a private constructor, it is neither
 * subclassed nor instantiated. The fields are plain static ints rather than static final
 * constants, so Java does not treat them as constant expressions: they cannot be switch case
 * labels or annotation values, and callers read the field's current value at run time instead of
 * copying the number in at compile time.
 */
public final class R_2 {
    /**
     * Private and empty, so the static members are the only way in; each nested class repeats this
     * pattern with the same effect.
     */
    private R_2() {
    }

    /**
     * Attribute identifiers. A value here names an attribute that layout XML can set on a view,
     * and the same number reappears as an entry in the styleable arrays further down. An attr
     * identifier is not itself a color or size: reading the value a layout gave it takes one of
     * the styleable arrays plus the matching index constant.
     */
    public static final class attr {
        /**
         * Appears in only one styleable array, as entry 0 of GnetClassicsFooter, which is why
         * GnetClassicsFooter_GnetClassicsSpinnerStyle is 0. Its capitalised name places it ahead
         * of every lowercase name in this listing.
         */
        public static int GnetClassicsSpinnerStyle = 2130968576;
        /**
         * Shared by all five Sharp arrays (SharpEditText, SharpImageView, SharpLinearLayout,
         * SharpRelativeLayout and SharpTextView) and first in each, so every Sharp*_arrowDirection
         * constant is 0. Those arrays hold the number 2130968650 itself, not a reference to this
         * field, so reassigning the field at run time leaves them unchanged.
         */
        public static int arrowDirection = 2130968650;
        public static int backgroundColor = 2130968669;
        /**
         * Listed only in SharpLinearLayout and SharpTextView, at index 2. That extra slot shifts
         * every later attribute in those two arrays up by one position compared with SharpEditText
         * and SharpRelativeLayout, which leave it out.
         */
        public static int backgroundColorRes = 2130968670;
        public static int border = 2130968761;
        /**
         * Worked example of that shift: 2130968762 is entry 3 of SharpEditText and
         * SharpRelativeLayout but entry 4 of SharpLinearLayout and SharpTextView. So
         * SharpEditText_borderColor is 3 while SharpTextView_borderColor is 4, and an index
         * constant only matches the array whose name it carries.
         */
        public static int borderColor = 2130968762;
        /**
         * First of the YL-suffixed attributes that make up the CircleImageView array, where it is
         * entry 0. The per-corner radius names come in groups of three (plain, _xYL and _yYL), and
         * each of the three gets its own slot.
         */
        public static int borderColorYL = 2130968763;
        public static int borderSpaceYL = 2130968766;
        public static int borderWidthYL = 2130968768;
        public static int bottomLeftRadiusYL = 2130968772;
        public static int bottomLeftRadius_xYL = 2130968773;
        public static int bottomLeftRadius_yYL = 2130968774;
        public static int bottomRightRadiusYL = 2130968777;
        public static int bottomRightRadius_xYL = 2130968778;
        public static int bottomRightRadius_yYL = 2130968779;
        public static int color_disabled = 2130968935;
        public static int color_selected = 2130968936;
        public static int endBgColor = 2130969127;
        /**
         * These five consecutive values, 2130969256 to 2130969260, make up the whole
         * GNetAvatarLayout array in the same order. Each index there is this value minus
         * 2130969256: gnet_avatar_src is 2130969260, giving index 4.
         */
        public static int gnet_avatar_mcuBackgroundColor = 2130969256;
        public static int gnet_avatar_nameBackgroundColor = 2130969257;
        public static int gnet_avatar_nameTextSize = 2130969258;
        public static int gnet_avatar_phoneBackgroundColor = 2130969259;
        public static int gnet_avatar_src = 2130969260;
        /**
         * The gnet_refresh_ attributes feed three styleable arrays: GNetRefreshLayout,
         * GNetMaterialHeader and GnetClassicsFooter. AccentColor is entry 2 in GNetRefreshLayout
         * but entry 1 in GnetClassicsFooter, because the layout array opens with two platform
         * attributes while the footer array opens with GnetClassicsSpinnerStyle.
         */
        public static int gnet_refresh_AccentColor = 2130969344;
        public static int gnet_refresh_DisableContentWhenLoading = 2130969345;
        public static int gnet_refresh_DisableContentWhenRefresh = 2130969346;
        public static int gnet_refresh_DragRate = 2130969347;
        public static int gnet_refresh_DrawableArrow = 2130969348;
        public static int gnet_refresh_DrawableArrowSize = 2130969349;
        public static int gnet_refresh_DrawableMarginRight = 2130969350;
        public static int gnet_refresh_DrawableProgress = 2130969351;
        public static int gnet_refresh_DrawableProgressSize = 2130969352;
        public static int gnet_refresh_DrawableSize = 2130969353;
        public static int gnet_refresh_EnableAutoLoadMore = 2130969354;
        public static int gnet_refresh_EnableClipFooterWhenFixedBehind = 2130969355;
        public static int gnet_refresh_EnableClipHeaderWhenFixedBehind = 2130969356;
        public static int gnet_refresh_EnableFooterFollowWhenLoadFinished = 2130969357;
        public static int gnet_refresh_EnableFooterFollowWhenNoMoreData = 2130969358;
        public static int gnet_refresh_EnableFooterTranslationContent = 2130969359;
        public static int gnet_refresh_EnableHeaderTranslationContent = 2130969360;
        /**
         * EnableHorizontalDrag (2130969361) is in no styleable array in this class;
         * GNetRefreshLayout jumps from 2130969360 to 2130969362. A TypedArray obtained for that
         * array therefore has no slot for it, and a value set for it in layout XML cannot be read
         * through that array.
         */
        public static int gnet_refresh_EnableHorizontalDrag = 2130969361;
        public static int gnet_refresh_EnableLoadMore = 2130969362;
        public static int gnet_refresh_EnableLoadMoreWhenContentNotFull = 2130969363;
        public static int gnet_refresh_EnableNestedScrolling = 2130969364;
        public static int gnet_refresh_EnableOverScrollBounce = 2130969365;
        public static int gnet_refresh_EnableOverScrollDrag = 2130969366;
        public static int gnet_refresh_EnablePreviewInEditMode = 2130969367;
        public static int gnet_refresh_EnablePureScrollMode = 2130969368;
        public static int gnet_refresh_EnableRefresh = 2130969369;
        public static int gnet_refresh_EnableScrollContentWhenLoaded = 2130969370;
        public static int gnet_refresh_EnableScrollContentWhenRefreshed = 2130969371;
        public static int gnet_refresh_FinishDuration = 2130969372;
        public static int gnet_refresh_FixedFooterViewId = 2130969373;
        public static int gnet_refresh_FixedHeaderViewId = 2130969374;
        public static int gnet_refresh_FooterHeight = 2130969375;
        public static int gnet_refresh_FooterInsetStart = 2130969376;
        public static int gnet_refresh_FooterMaxDragRate = 2130969377;
        public static int gnet_refresh_FooterTranslationViewId = 2130969378;
        public static int gnet_refresh_FooterTriggerRate = 2130969379;
        public static int gnet_refresh_HeaderHeight = 2130969380;
        public static int gnet_refresh_HeaderInsetStart = 2130969381;
        public static int gnet_refresh_HeaderMaxDragRate = 2130969382;
        public static int gnet_refresh_HeaderTranslationViewId = 2130969383;
        public static int gnet_refresh_HeaderTriggerRate = 2130969384;
        /**
         * 2130969385 is the only value that all three refresh arrays list, and it sits at a
         * different index in each: 0 in GNetMaterialHeader, 35 in GNetRefreshLayout and 9 in
         * GnetClassicsFooter. A read must pair the constant with its own array, for example
         * GNetRefreshLayout_gnet_refresh_PrimaryColor (35) with GNetRefreshLayout.
         */
        public static int gnet_refresh_PrimaryColor = 2130969385;
        public static int gnet_refresh_ReboundDuration = 2130969386;
        public static int gnet_refresh_ScrollableWhenRefreshing = 2130969387;
        public static int gnet_refresh_ShadowColor = 2130969388;
        public static int gnet_refresh_ShadowRadius = 2130969389;
        public static int gnet_refresh_ShowBezierWave = 2130969390;
        public static int gnet_refresh_Style = 2130969391;
        public static int gnet_refresh_TextFailed = 2130969392;
        public static int gnet_refresh_TextFinish = 2130969393;
        public static int gnet_refresh_TextLoading = 2130969394;
        public static int gnet_refresh_TextNothing = 2130969395;
        public static int gnet_refresh_TextPulling = 2130969396;
        public static int gnet_refresh_TextRefreshing = 2130969397;
        public static int gnet_refresh_TextRelease = 2130969398;
        /**
         * TextSecondary (2130969399), TextSizeTime (2130969400) and TextUpdate (2130969402) fall
         * among the footer's text attributes but are not in GnetClassicsFooter. That array's text
         * entries run from 2130969392 to 2130969398 and then jump to 2130969401, and no styleable
         * array here lists these three values.
         */
        public static int gnet_refresh_TextSecondary = 2130969399;
        public static int gnet_refresh_TextSizeTime = 2130969400;
        public static int gnet_refresh_TextSizeTitle = 2130969401;
        public static int gnet_refresh_TextUpdate = 2130969402;
        /**
         * gnet_show_tip is entry 7 of the SearchView array, which is why SearchView_gnet_show_tip
         * is 7.
         */
        public static int gnet_show_tip = 2130969417;
        /**
         * Of these four consecutive values, 2130969419, 2130969420 and 2130969422 make up
         * GNetSwipeLayout. gnet_swipe_enableTouchAlways (2130969421) is the single entry of
         * GNetSwipeMenuRecyclerView instead, so gnet_swipe_preview is index 2 in GNetSwipeLayout,
         * not 3.
         */
        public static int gnet_swipe_autoClose = 2130969419;
        public static int gnet_swipe_designer = 2130969420;
        public static int gnet_swipe_enableTouchAlways = 2130969421;
        public static int gnet_swipe_preview = 2130969422;
        /**
         * Ten consecutive values, 2130969428 to 2130969437, copied in this order into
         * GNetTitleBar, so each index is the value minus 2130969428. For example,
         * gnet_titlerbar_titleText is 2130969437 minus 2130969428, which gives index 9.
         */
        public static int gnet_titlerbar_backDrawable = 2130969428;
        public static int gnet_titlerbar_bgColorRes = 2130969429;
        public static int gnet_titlerbar_leftText = 2130969430;
        public static int gnet_titlerbar_rightDrawable = 2130969431;
        public static int gnet_titlerbar_rightText = 2130969432;
        public static int gnet_titlerbar_rightTextColor = 2130969433;
        public static int gnet_titlerbar_showBack = 2130969434;
        public static int gnet_titlerbar_showRightIcon = 2130969435;
        public static int gnet_titlerbar_showbackIcon = 2130969436;
        public static int gnet_titlerbar_titleText = 2130969437;
        /**
         * hiddenEnable, hideThreshold, peekHeight and slideMode are spread through this listing
         * but are gathered in ascending value into the four-entry SheetBehavior array, at indices
         * 0 to 3 in that order.
         */
        public static int hiddenEnable = 2130969460;
        public static int hideThreshold = 2130969465;
        public static int highlight_color = 2130969472;
        /**
         * The hl_ values run from 2130969477 to 2130969497 with no gaps and fill all 21
         * ShadowLayout slots in order, so each index is the value minus 2130969477; hl_shadowLimit
         * is 2130969496, index 19.
         */
        public static int hl_bottomShow = 2130969477;
        public static int hl_cornerRadius = 2130969478;
        public static int hl_cornerRadius_leftBottom = 2130969479;
        public static int hl_cornerRadius_leftTop = 2130969480;
        public static int hl_cornerRadius_rightBottom = 2130969481;
        public static int hl_cornerRadius_rigthTop = 2130969482;
        public static int hl_dx = 2130969483;
        public static int hl_dy = 2130969484;
        public static int hl_isShowShadow = 2130969485;
        public static int hl_isSym = 2130969486;
        public static int hl_leftShow = 2130969487;
        public static int hl_rightShow = 2130969488;
        public static int hl_selectorMode = 2130969489;
        public static int hl_shadowBackColor = 2130969490;
        public static int hl_shadowBackColorClicked = 2130969491;
        public static int hl_shadowBackColorClickedRes = 2130969492;
        public static int hl_shadowBackColorRes = 2130969493;
        public static int hl_shadowColor = 2130969494;
        public static int hl_shadowColorRes = 2130969495;
        public static int hl_shadowLimit = 2130969496;
        public static int hl_topShow = 2130969497;
        /**
         * The image_ and indicator_ values form StateImageButton together with color_disabled,
         * color_selected, highlight_color, state_text_color, state_text_size, text and the three
         * text_ values, 19 entries in all.
         */
        public static int image_disabled = 2130969525;
        public static int image_height = 2130969526;
        public static int image_normal = 2130969527;
        public static int image_offset = 2130969528;
        public static int image_selected = 2130969529;
        public static int image_width = 2130969530;
        public static int indicator_color = 2130969538;
        public static int indicator_radius = 2130969539;
        public static int indicator_right_percent = 2130969540;
        public static int indicator_top_percent = 2130969541;
        /**
         * These two make up the whole GNetRefreshLayout_Layout array, which is separate from
         * GNetRefreshLayout itself; they sit at indices 0 and 1 there.
         */
        public static int layout_gnet_refresh_BackgroundColor = 2130969664;
        public static int layout_gnet_refresh_SpinnerStyle = 2130969665;
        public static int left_bottom_radius = 2130969688;
        public static int left_top_radius = 2130969693;
        /**
         * Six consecutive values, 2130969738 to 2130969743, that form GNet_ClearEditText in the
         * same order; mClearEditText_showBottomLine at 2130969743 is therefore index 5.
         */
        public static int mClearEditText_bottomLineColor = 2130969738;
        public static int mClearEditText_bottomLineWidth = 2130969739;
        public static int mClearEditText_disableClear = 2130969740;
        public static int mClearEditText_leftDrawableSize = 2130969741;
        public static int mClearEditText_rightDrawableSize = 2130969742;
        public static int mClearEditText_showBottomLine = 2130969743;
        /**
         * The mh values, 2130969871 to 2130969875, fill the last five slots of GNetMaterialHeader
         * (indices 5 to 9) after its five gnet_refresh_ entries; mhShowBezierWave is index 9.
         */
        public static int mhPrimaryColor = 2130969871;
        public static int mhScrollableWhenRefreshing = 2130969872;
        public static int mhShadowColor = 2130969873;
        public static int mhShadowRadius = 2130969874;
        public static int mhShowBezierWave = 2130969875;
        public static int middleBgColor = 2130969876;
        public static int peekHeight = 2130969982;
        public static int radius = 2130970072;
        public static int radiusYL = 2130970073;
        public static int relativePosition = 2130970087;
        public static int right_bottom_radius = 2130970094;
        public static int right_top_radius = 2130970096;
        /**
         * The sb_ values, eighteen of them from 2130970109 to 2130970126 with no gaps, fill
         * GNetSwitchButton in order. sb_checked is 2130970114, and 2130970114 minus 2130970109
         * gives its index, 5.
         */
        public static int sb_background = 2130970109;
        public static int sb_border_width = 2130970110;
        public static int sb_button_color = 2130970111;
        public static int sb_check_line_color = 2130970112;
        public static int sb_check_line_width = 2130970113;
        public static int sb_checked = 2130970114;
        public static int sb_checked_color = 2130970115;
        public static int sb_effect_duration = 2130970116;
        public static int sb_enable_effect = 2130970117;
        public static int sb_shadow_color = 2130970118;
        public static int sb_shadow_effect = 2130970119;
        public static int sb_shadow_offset = 2130970120;
        public static int sb_shadow_radius = 2130970121;
        public static int sb_show_indicator = 2130970122;
        public static int sb_uncheck_circle_color = 2130970123;
        public static int sb_uncheck_circle_radius = 2130970124;
        public static int sb_uncheck_circle_width = 2130970125;
        public static int sb_uncheck_color = 2130970126;
        public static int scaleTypeYL = 2130970130;
        public static int sharpSize = 2130970180;
        public static int slideMode = 2130970235;
        public static int startBgColor = 2130970323;
        public static int state_text_color = 2130970336;
        public static int state_text_size = 2130970337;
        /**
         * The sole entry of StatusBarView, so StatusBarView_status_bar_color is 0.
         */
        public static int status_bar_color = 2130970341;
        public static int text = 2130970403;
        public static int text_color_disabled = 2130970455;
        public static int text_color_selected = 2130970456;
        public static int text_image_gap = 2130970457;
        /**
         * The top-corner radius values close the CircleImageView array at indices 11 to 16;
         * topRightRadius_yYL, at 2130970515, is its last entry.
         */
        public static int topLeftRadiusYL = 2130970509;
        public static int topLeftRadius_xYL = 2130970510;
        public static int topLeftRadius_yYL = 2130970511;
        public static int topRightRadiusYL = 2130970513;
        public static int topRightRadius_xYL = 2130970514;
        public static int topRightRadius_yYL = 2130970515;

        private attr() {
        }
    }

    /**
     * Color resource identifiers. Each field is only a key: the color it stands for comes from
     * Android Resources, for example through Resources.getColor, and can differ with the device
     * configuration or theme. Passing the raw field where a color int is expected would use the
     * identifier number itself as the color.
     */
    public static final class color {
        public static int base_item_content_color = 2131099682;
        /**
         * A hex-like ending is only part of the name. The field holds an identifier, and nothing
         * in this class ties the name to the color the resource table returns.
         */
        public static int color_theme_white_e6ffffff = 2131099772;
        public static int color_theme_white_f5f7f9 = 2131099773;
        public static int gnet_alert_dialog_btn_color = 2131099835;
        public static int gnet_alert_dialog_content_gray = 2131099836;
        public static int gnet_alert_dialog_positive_color = 2131099837;
        public static int gnet_alert_dialog_text_gray = 2131099838;
        /**
         * The gnet_alpha_ series has black and white pairs for 05, 07 and every step of 5 from 10
         * to 95, plus 12, which has only a black field. A lookup of gnet_alpha_12_white by name
         * finds no field in this class.
         */
        public static int gnet_alpha_05_black = 2131099839;
        public static int gnet_alpha_05_white = 2131099840;
        public static int gnet_alpha_07_black = 2131099841;
        public static int gnet_alpha_07_white = 2131099842;
        public static int gnet_alpha_10_black = 2131099843;
        public static int gnet_alpha_10_white = 2131099844;
        public static int gnet_alpha_12_black = 2131099845;
        public static int gnet_alpha_15_black = 2131099846;
        public static int gnet_alpha_15_white = 2131099847;
        public static int gnet_alpha_20_black = 2131099848;
        public static int gnet_alpha_20_white = 2131099849;
        public static int gnet_alpha_25_black = 2131099850;
        public static int gnet_alpha_25_white = 2131099851;
        public static int gnet_alpha_30_black = 2131099852;
        public static int gnet_alpha_30_white = 2131099853;
        public static int gnet_alpha_35_black = 2131099854;
        public static int gnet_alpha_35_white = 2131099855;
        public static int gnet_alpha_40_black = 2131099856;
        public static int gnet_alpha_40_white = 2131099857;
        public static int gnet_alpha_45_black = 2131099858;
        public static int gnet_alpha_45_white = 2131099859;
        public static int gnet_alpha_50_black = 2131099860;
        public static int gnet_alpha_50_white = 2131099861;
        public static int gnet_alpha_55_black = 2131099862;
        public static int gnet_alpha_55_white = 2131099863;
        public static int gnet_alpha_60_black = 2131099864;
        public static int gnet_alpha_60_white = 2131099865;
        public static int gnet_alpha_65_black = 2131099866;
        public static int gnet_alpha_65_white = 2131099867;
        public static int gnet_alpha_70_black = 2131099868;
        public static int gnet_alpha_70_white = 2131099869;
        public static int gnet_alpha_75_black = 2131099870;
        public static int gnet_alpha_75_white = 2131099871;
        public static int gnet_alpha_80_black = 2131099872;
        public static int gnet_alpha_80_white = 2131099873;
        public static int gnet_alpha_85_black = 2131099874;
        public static int gnet_alpha_85_white = 2131099875;
        public static int gnet_alpha_90_black = 2131099876;
        public static int gnet_alpha_90_white = 2131099877;
        public static int gnet_alpha_95_black = 2131099878;
        public static int gnet_alpha_95_white = 2131099879;
        public static int gnet_appColorDisable = 2131099880;
        public static int gnet_appColorPrimary = 2131099881;
        public static int gnet_appColorPrimaryDark = 2131099882;
        public static int gnet_appColorPrimaryLight = 2131099883;
        public static int gnet_audio_type_pstn = 2131099884;
        public static int gnet_audio_type_voip = 2131099885;
        public static int gnet_background_gray = 2131099886;
        public static int gnet_base_bg_chat = 2131099888;
        public static int gnet_base_bg_dark_blue = 2131099889;
        public static int gnet_base_bg_dark_grey = 2131099890;
        public static int gnet_base_bg_grey = 2131099891;
        public static int gnet_base_bg_grey_pressed = 2131099892;
        public static int gnet_base_bg_red = 2131099893;
        public static int gnet_base_bg_white = 2131099894;
        public static int gnet_base_comments_text_color = 2131099895;
        public static int gnet_base_divider_bg_grey = 2131099896;
        public static int gnet_base_divider_bg_grey_1 = 2131099897;
        public static int gnet_base_divider_bg_grey_2 = 2131099898;
        public static int gnet_base_split_grey = 2131099899;
        public static int gnet_base_tab_bg_grey = 2131099900;
        public static int gnet_base_text_color_blue = 2131099901;
        public static int gnet_base_text_color_dark_grey = 2131099902;
        public static int gnet_base_text_color_grey = 2131099903;
        public static int gnet_base_text_grey = 2131099904;
        public static int gnet_base_text_hint_grey_color = 2131099905;
        public static int gnet_black = 2131099909;
        public static int gnet_boder_gray = 2131099911;
        public static int gnet_boder_gray_btn_text = 2131099912;
        public static int gnet_border_gray_btn = 2131099913;
        public static int gnet_btn_gray_border = 2131099914;
        public static int gnet_chat_bar_bg = 2131099915;
        public static int gnet_chat_bar_border = 2131099916;
        public static int gnet_chat_comment_drawable_color = 2131099917;
        public static int gnet_chat_from_filename_color = 2131099918;
        public static int gnet_chat_from_link_color = 2131099919;
        public static int gnet_chat_from_name_color = 2131099920;
        public static int gnet_chat_from_textcolor = 2131099921;
        public static int gnet_chat_from_time_color = 2131099922;
        public static int gnet_chat_mediabtn_bg = 2131099924;
        public static int gnet_chat_mediabtn_disabled = 2131099925;
        public static int gnet_chat_mediabtn_normal = 2131099926;
        public static int gnet_chat_mediabtn_pressed = 2131099927;
        public static int gnet_chat_mediabtn_text_color = 2131099928;
        public static int gnet_chat_mediapanel_devider = 2131099929;
        public static int gnet_chat_msglist_bg = 2131099930;
        public static int gnet_chat_send_disabled_color = 2131099932;
        public static int gnet_chat_to_filename_color = 2131099933;
        public static int gnet_chat_to_link_color = 2131099934;
        public static int gnet_chat_to_textcolor = 2131099935;
        public static int gnet_colorAccent = 2131099937;
        public static int gnet_colorBlack = 2131099938;
        public static int gnet_colorDeepGray = 2131099939;
        public static int gnet_colorGray = 2131099940;
        public static int gnet_colorGreen = 2131099941;
        public static int gnet_colorLightGray = 2131099942;
        public static int gnet_colorLighterGray = 2131099943;
        public static int gnet_colorRed = 2131099944;
        public static int gnet_colorRedLight = 2131099945;
        public static int gnet_colorSearchDeepGray = 2131099946;
        public static int gnet_colorTipBg = 2131099947;
        public static int gnet_colorWhite = 2131099948;
        public static int gnet_color_app_bg = 2131099950;
        public static int gnet_color_d8d8d8 = 2131099951;
        public static int gnet_color_disable = 2131099952;
        public static int gnet_color_enter_meeting_button_disable = 2131099953;
        public static int gnet_color_gary_button = 2131099956;
        public static int gnet_color_gary_button_on = 2131099957;
        public static int gnet_color_input_hint = 2131099958;
        public static int gnet_color_list_secondary = 2131099959;
        public static int gnet_color_list_third = 2131099960;
        public static int gnet_color_main_bg_black = 2131099961;
        public static int gnet_color_main_button = 2131099962;
        public static int gnet_color_main_button_disable = 2131099963;
        public static int gnet_color_main_button_pressed = 2131099964;
        public static int gnet_color_secondary_bg_black = 2131099966;
        public static int gnet_color_title_bar_bg = 2131099968;
        public static int gnet_color_title_bar_btn = 2131099969;
        public static int gnet_color_title_bar_right_btn = 2131099970;
        public static int gnet_color_title_bar_text = 2131099971;
        public static int gnet_color_tooltip_bg = 2131099972;
        public static int gnet_color_translucent = 2131099973;
        public static int gnet_color_warning = 2131099974;
        public static int gnet_common_avatar_bg_color = 2131099976;
        public static int gnet_common_avatar_border_color = 2131099977;
        public static int gnet_default_shadow_color = 2131099987;
        public static int gnet_default_shadowback_color = 2131099988;
        public static int gnet_desc_text_color = 2131099989;
        public static int gnet_desc_text_color_level2 = 2131099990;
        public static int gnet_doc_review_size_color = 2131099992;
        public static int gnet_emoji_icon_pressed_color = 2131099994;
        public static int gnet_fontBlack = 2131099995;
        public static int gnet_fontDarkGray = 2131099996;
        public static int gnet_fontGray = 2131099997;
        public static int gnet_fontLittleBlack = 2131099998;
        public static int gnet_fontWhite = 2131099999;
        public static int gnet_gap_color = 2131100000;
        public static int gnet_hardware_tip_bg_color = 2131100001;
        public static int gnet_ice_blue = 2131100002;
        public static int gnet_ice_blue_two = 2131100003;
        /**
         * Listed in name order, so gnet_image_head_10 sits between _1 and _2 and takes the next
         * value after _1: 2131100004 plus 1 is 2131100005, which is head_10, not head_2. Adding an
         * offset to gnet_image_head_1 does not follow the numbers in the names.
         */
        public static int gnet_image_head_1 = 2131100004;
        public static int gnet_image_head_10 = 2131100005;
        public static int gnet_image_head_2 = 2131100006;
        public static int gnet_image_head_3 = 2131100007;
        public static int gnet_image_head_4 = 2131100008;
        public static int gnet_image_head_5 = 2131100009;
        public static int gnet_image_head_6 = 2131100010;
        public static int gnet_image_head_7 = 2131100011;
        public static int gnet_image_head_8 = 2131100012;
        public static int gnet_image_head_9 = 2131100013;
        public static int gnet_invite_icon_address = 2131100018;
        public static int gnet_invite_icon_email = 2131100019;
        public static int gnet_invite_icon_phone = 2131100020;
        public static int gnet_invite_icon_qq = 2131100021;
        public static int gnet_invite_icon_weixin = 2131100022;
        public static int gnet_item_line_bg_color = 2131100023;
        public static int gnet_item_pressed = 2131100024;
        public static int gnet_light_blue = 2131100025;
        public static int gnet_link_text_color = 2131100026;
        public static int gnet_list_divider_color = 2131100027;
        public static int gnet_list_pressed_color = 2131100028;
        public static int gnet_list_view_item_pressed = 2131100029;
        public static int gnet_main_bg_gray = 2131100031;
        public static int gnet_main_menu_item_bg_color = 2131100032;
        public static int gnet_main_text_color = 2131100033;
        public static int gnet_mask_color = 2131100034;
        public static int gnet_mask_color_new = 2131100035;
        public static int gnet_mask_color_video_bar = 2131100036;
        public static int gnet_mask_darker_color = 2131100037;
        public static int gnet_mask_ligher_color = 2131100038;
        public static int gnet_pale_grey = 2131100050;
        public static int gnet_primary_color = 2131100051;
        public static int gnet_qseye_blue = 2131100055;
        public static int gnet_secondary_color_focus = 2131100058;
        public static int gnet_secondary_color_other = 2131100059;
        public static int gnet_secondary_color_text = 2131100060;
        public static int gnet_secondary_text_color = 2131100061;
        /**
         * The skin alpha series has black and white pairs only for 10 to 90 in steps of 10. Its
         * values differ from the gnet_alpha_ series, so gnet_skin_alpha_50_black (2131100070) and
         * gnet_alpha_50_black (2131099860) are two separate resources.
         */
        public static int gnet_skin_alpha_10_black = 2131100062;
        public static int gnet_skin_alpha_10_white = 2131100063;
        public static int gnet_skin_alpha_20_black = 2131100064;
        public static int gnet_skin_alpha_20_white = 2131100065;
        public static int gnet_skin_alpha_30_black = 2131100066;
        public static int gnet_skin_alpha_30_white = 2131100067;
        public static int gnet_skin_alpha_40_black = 2131100068;
        public static int gnet_skin_alpha_40_white = 2131100069;
        public static int gnet_skin_alpha_50_black = 2131100070;
        public static int gnet_skin_alpha_50_white = 2131100071;
        public static int gnet_skin_alpha_60_black = 2131100072;
        public static int gnet_skin_alpha_60_white = 2131100073;
        public static int gnet_skin_alpha_70_black = 2131100074;
        public static int gnet_skin_alpha_70_white = 2131100075;
        public static int gnet_skin_alpha_80_black = 2131100076;
        public static int gnet_skin_alpha_80_white = 2131100077;
        public static int gnet_skin_alpha_90_black = 2131100078;
        public static int gnet_skin_alpha_90_white = 2131100079;
        public static int gnet_skin_bgColor = 2131100086;
        public static int gnet_skin_bg_whiteColor = 2131100092;
        public static int gnet_skin_blackColor = 2131100093;
        public static int gnet_skin_blackColor33 = 2131100094;
        public static int gnet_skin_common_alert_bg = 2131100105;
        public static int gnet_skin_common_alert_text = 2131100106;
        public static int gnet_skin_confirm_new_bg = 2131100107;
        public static int gnet_skin_confirm_new_cancel = 2131100108;
        public static int gnet_skin_confirm_new_confirm = 2131100109;
        public static int gnet_skin_confirm_new_line = 2131100110;
        public static int gnet_skin_confirm_new_text = 2131100111;
        public static int gnet_skin_dialog_contentColor = 2131100114;
        public static int gnet_skin_dialog_shadowBgColor = 2131100118;
        public static int gnet_skin_dialog_shadowColor = 2131100119;
        public static int gnet_skin_dialog_titleColor = 2131100121;
        public static int gnet_skin_dividerColor = 2131100123;
        public static int gnet_skin_grayColor = 2131100133;
        public static int gnet_skin_phone_number_bg_color = 2131100136;
        public static int gnet_skin_statusBarColor = 2131100139;
        public static int gnet_skin_toolbar_txt_color = 2131100150;
        public static int gnet_skin_whiteColor = 2131100162;
        public static int gnet_skin_whiteColor6 = 2131100163;
        public static int gnet_sky_blue = 2131100164;
        public static int gnet_sky_blue_disable = 2131100165;
        public static int gnet_soft_blue = 2131100166;
        public static int gnet_split_line_color = 2131100167;
        public static int gnet_split_line_color_meeting = 2131100168;
        public static int gnet_status_bar_color = 2131100169;
        public static int gnet_text_dark_gray = 2131100170;
        public static int gnet_text_disable = 2131100171;
        public static int gnet_text_enable = 2131100172;
        public static int gnet_text_gray = 2131100173;
        public static int gnet_text_gray_btn = 2131100174;
        public static int gnet_text_title = 2131100175;
        public static int gnet_theme_color_black_000 = 2131100176;
        public static int gnet_theme_color_black_10_000 = 2131100177;
        public static int gnet_theme_color_black_1e2023 = 2131100178;
        public static int gnet_theme_color_black_29292e = 2131100179;
        public static int gnet_theme_color_black_30_000 = 2131100180;
        public static int gnet_theme_color_black_39393e = 2131100181;
        public static int gnet_theme_color_black_3d3d3d = 2131100182;
        public static int gnet_theme_color_black_50_000 = 2131100183;
        public static int gnet_theme_color_black_60_1d1d20 = 2131100184;
        public static int gnet_theme_color_black_70_000 = 2131100185;
        public static int gnet_theme_color_black_70_1d1d20 = 2131100186;
        public static int gnet_theme_color_black_80_29292e = 2131100187;
        public static int gnet_theme_color_black_90_000 = 2131100188;
        public static int gnet_theme_color_black_90_29292e = 2131100189;
        public static int gnet_theme_color_blue_0a6cff = 2131100190;
        public static int gnet_theme_color_green_5cbd82 = 2131100191;
        public static int gnet_theme_color_grey_10_dfe2e8 = 2131100192;
        public static int gnet_theme_color_grey_141416 = 2131100193;
        public static int gnet_theme_color_grey_1af5f5f5 = 2131100194;
        public static int gnet_theme_color_grey_202024 = 2131100195;
        public static int gnet_theme_color_grey_242424 = 2131100196;
        public static int gnet_theme_color_grey_2e2e2e = 2131100197;
        public static int gnet_theme_color_grey_2e2e32 = 2131100198;
        public static int gnet_theme_color_grey_555555 = 2131100199;
        public static int gnet_theme_color_grey_919191 = 2131100200;
        public static int gnet_theme_color_grey_dfe2e8 = 2131100201;
        public static int gnet_theme_color_grey_f5f5f5 = 2131100202;
        public static int gnet_theme_color_grey_f5f7f9 = 2131100203;
        public static int gnet_theme_color_grey_f7f7f7 = 2131100204;
        public static int gnet_theme_color_red_dd3332 = 2131100205;
        public static int gnet_theme_color_red_e12e2e = 2131100206;
        public static int gnet_theme_color_red_f35b67 = 2131100207;
        public static int gnet_theme_color_white_10_fff = 2131100208;
        public static int gnet_theme_color_white_1_fff = 2131100209;
        public static int gnet_theme_color_white_25_fff = 2131100210;
        public static int gnet_theme_color_white_30_fff = 2131100211;
        public static int gnet_theme_color_white_50_fff = 2131100212;
        public static int gnet_theme_color_white_70_fff = 2131100213;
        public static int gnet_theme_color_white_85_fff = 2131100214;
        public static int gnet_theme_color_white_90_fff = 2131100215;
        public static int gnet_theme_color_white_fff = 2131100216;
        public static int gnet_theme_dialog_contentColor = 2131100217;
        public static int gnet_theme_dialog_shadowBgColor = 2131100218;
        public static int gnet_theme_dialog_shadowColor = 2131100219;
        public static int gnet_theme_dialog_titleColor = 2131100220;
        public static int gnet_tip_black = 2131100221;
        public static int gnet_transparent = 2131100222;
        public static int gnet_user_list_background_color = 2131100224;
        public static int gnet_user_list_menu_item_bg_color = 2131100225;
        public static int gnet_very_light_blue = 2131100226;
        public static int gnet_water_mark_text_color = 2131100228;
        public static int gnet_white = 2131100229;
        /**
         * Separate from gnet_theme_color_black_3d3d3d: this field holds 2131100230 and that one
         * holds 2131100182, so they name two resources, and each may resolve to its own color.
         */
        public static int gnezt_theme_color_black_3d3d3d = 2131100230;

        private color() {
        }
    }

    /**
     * Dimension identifiers. The number inside a name such as dimen_dp_10 is only part of the
     * name; the size itself comes from Resources, where getDimensionPixelSize converts it to whole
     * pixels for the current display. Using the field value directly as a size would use the
     * identifier number.
     */
    public static final class dimen {
        /**
         * Two naming schemes sit side by side, dimen_18_dp style and dimen_dp_10 style, each with
         * its own value. The listing follows the names as text, so dimen_dp_137 falls between
         * dimen_dp_13 and dimen_dp_14, and dimen_dp_2 comes after dimen_dp_17.
         */
        public static int dimen_18_dp = 2131165352;
        public static int dimen_22_dp = 2131165353;
        public static int dimen_39_dp = 2131165354;
        public static int dimen_50_dp = 2131165355;
        public static int dimen_dp_10 = 2131165356;
        public static int dimen_dp_12 = 2131165357;
        public static int dimen_dp_13 = 2131165358;
        public static int dimen_dp_137 = 2131165359;
        public static int dimen_dp_14 = 2131165360;
        public static int dimen_dp_16 = 2131165361;
        public static int dimen_dp_17 = 2131165362;
        public static int dimen_dp_2 = 2131165363;
        public static int dimen_dp_20 = 2131165364;
        public static int dimen_dp_24 = 2131165365;
        public static int dimen_dp_30 = 2131165366;
        public static int dimen_dp_32 = 2131165367;
        public static int dimen_dp_365 = 2131165368;
        public static int dimen_dp_4 = 2131165369;
        public static int dimen_dp_40 = 2131165370;
        public static int dimen_dp_42 = 2131165371;
        public static int dimen_dp_44 = 2131165372;
        public static int dimen_dp_49 = 2131165373;
        public static int dimen_dp_5 = 2131165374;
        public static int dimen_dp_55 = 2131165375;
        public static int dimen_dp_64 = 2131165376;
        public static int dimen_dp_8 = 2131165377;
        public static int dimen_dp_86 = 2131165378;
        /**
         * The sp entries are read through Resources in the same way as the dp entries; any scaling
         * for the user's font size is applied there when the value is resolved, not in this class.
         */
        public static int dimen_sp_10 = 2131165379;
        public static int dimen_sp_12 = 2131165380;
        public static int dimen_sp_13 = 2131165381;
        public static int dimen_sp_14 = 2131165382;
        public static int dimen_sp_16 = 2131165383;
        public static int dimen_sp_18 = 2131165384;
        public static int dimen_sp_20 = 2131165385;
        public static int gent_status_bar_height = 2131165431;
        public static int gent_title_bar_height = 2131165432;
        public static int gent_title_bar_title_text = 2131165433;
        public static int gnet_dialog_border_radius = 2131165460;
        public static int gnet_largertextsize = 2131165470;
        public static int gnet_margin_huge = 2131165472;
        public static int gnet_margin_large = 2131165473;
        public static int gnet_margin_medium = 2131165474;
        public static int gnet_margin_normal = 2131165475;
        public static int gnet_margin_small = 2131165476;
        public static int gnet_shadow_cornerRadius = 2131165479;
        public static int gnet_shadow_limit = 2131165480;
        public static int gnet_text_size_button = 2131165482;
        public static int gnet_text_size_count_number = 2131165483;
        public static int gnet_text_size_date_number = 2131165484;
        public static int gnet_text_size_func_title = 2131165485;
        public static int gnet_text_size_input = 2131165486;
        public static int gnet_text_size_list = 2131165487;
        public static int gnet_text_size_list_btn = 2131165488;
        public static int gnet_text_size_main = 2131165489;
        public static int gnet_text_size_menu_title = 2131165490;
        public static int gnet_text_size_nav = 2131165491;
        public static int gnet_text_size_title = 2131165492;

        private dimen() {
        }
    }

    /**
     * Drawable identifiers, resolved to images or shapes through Resources or a Context; each
     * field holds only the key.
     */
    public static final class drawable {
        /**
         * Same name ordering as the color heads: gnet_avatar_1 is 2131232160, gnet_avatar_10 is
         * 2131232161 and gnet_avatar_2 is 2131232162. gnet_avatar_1 plus 1 therefore gives
         * avatar_10, and plus 2 gives avatar_2.
         */
        public static int gnet_avatar_1 = 2131232160;
        public static int gnet_avatar_10 = 2131232161;
        public static int gnet_avatar_2 = 2131232162;
        public static int gnet_avatar_3 = 2131232163;
        public static int gnet_avatar_4 = 2131232164;
        public static int gnet_avatar_5 = 2131232165;
        public static int gnet_avatar_6 = 2131232166;
        public static int gnet_avatar_7 = 2131232167;
        public static int gnet_avatar_8 = 2131232168;
        public static int gnet_avatar_9 = 2131232169;
        /**
         * The avatar_b series repeats that ordering in its own range, 2131232170 to 2131232179,
         * starting at gnet_avatar_b_1 and ending at gnet_avatar_b_9. The plain and b series have
         * ten fields each.
         */
        public static int gnet_avatar_b_1 = 2131232170;
        public static int gnet_avatar_b_10 = 2131232171;
        public static int gnet_avatar_b_2 = 2131232172;
        public static int gnet_avatar_b_3 = 2131232173;
        public static int gnet_avatar_b_4 = 2131232174;
        public static int gnet_avatar_b_5 = 2131232175;
        public static int gnet_avatar_b_6 = 2131232176;
        public static int gnet_avatar_b_7 = 2131232177;
        public static int gnet_avatar_b_8 = 2131232178;
        public static int gnet_avatar_b_9 = 2131232179;
        public static int gnet_bg_corner_2e2e2e_4 = 2131232211;
        public static int gnet_bg_top_corner_242424_8 = 2131232234;
        public static int gnet_black_corner_bg = 2131232241;
        public static int gnet_bottom_list_cancel_selector = 2131232243;
        public static int gnet_bottom_list_item_bg = 2131232244;
        public static int gnet_bottom_list_selector = 2131232246;
        public static int gnet_bottom_list_selector_bottom = 2131232247;
        public static int gnet_bottom_list_selector_middle = 2131232248;
        public static int gnet_bottom_list_selector_top = 2131232249;
        public static int gnet_confirm_dialog_bg = 2131232370;
        public static int gnet_dialog_edit_bg = 2131232376;
        public static int gnet_dot_message = 2131232406;
        public static int gnet_edit_cursor = 2131232411;
        public static int gnet_ic_alert_error = 2131232445;
        public static int gnet_ic_alert_info = 2131232446;
        public static int gnet_ic_alert_loading = 2131232447;
        public static int gnet_ic_alert_success = 2131232448;
        public static int gnet_ic_alert_warning = 2131232449;
        public static int gnet_ic_avatar_default = 2131232452;
        public static int gnet_ic_avatar_default_new = 2131232453;
        public static int gnet_ic_call_checked = 2131232484;
        public static int gnet_ic_circle_color_solid = 2131232500;
        public static int gnet_ic_circle_color_stroke = 2131232501;
        public static int gnet_ic_clearedittext_clear = 2131232502;
        public static int gnet_ic_confirm_new_close = 2131232518;
        public static int gnet_ic_loading = 2131232581;
        public static int gnet_ic_title_bar_arrow_down = 2131232697;
        public static int gnet_ic_title_bar_info = 2131232699;
        public static int gnet_ic_titlebar_back = 2131232700;
        public static int gnet_img_popup_shadow = 2131232745;
        public static int gnet_loading_drawable = 2131232772;
        public static int gnet_permission_bg = 2131232820;
        public static int gnet_popup_round3_bg = 2131232822;
        public static int gnet_popup_round3_dark_bg = 2131232823;
        public static int gnet_popup_round3_top_bg = 2131232824;
        public static int gnet_popup_round3_top_dark_bg = 2131232825;
        public static int gnet_progress_style = 2131232834;
        public static int gnet_recycler_list_divider = 2131232842;
        public static int gnet_shape_black_90_29292e_6 = 2131232862;
        public static int gnet_shape_white_fff_4 = 2131232877;
        public static int gnet_svg_arrow_down_grey = 2131232896;
        public static int gnet_svg_black_back = 2131232900;
        public static int gnet_svg_call_uncheck = 2131232907;
        public static int gnet_svg_mistake_normal = 2131232935;
        public static int gnet_svg_search_white = 2131232950;
        public static int gnet_svg_white_arrow_down = 2131232968;
        public static int gnet_svg_white_back = 2131232971;
        public static int gnet_svg_white_close = 2131232973;
        public static int gnet_toast_background = 2131232990;
        public static int selector_switch_thumb = 2131234954;
        public static int selector_switch_track = 2131234955;
        public static int st_svg_setting_right_arrow = 2131235138;
        public static int thumb = 2131235253;
        public static int track_off = 2131235277;
        public static int track_on = 2131235278;

        private drawable() {
        }
    }

    /**
     * View identifiers. A value here matches an android:id set in layout XML and is what
     * View.findViewById takes; that lookup returns null when the inflated view tree holds no view
     * with the identifier.
     */
    public static final class id {
        public static int FixedBehind = 2131361802;
        public static int FixedFront = 2131361803;
        public static int MatchLayout = 2131361810;
        public static int Scale = 2131361821;
        public static int Translate = 2131361828;
        public static int anc_iv_color = 2131361918;
        public static int appbar_title = 2131361938;
        public static int appbar_up_btn = 2131361939;
        public static int attachPopupContainer = 2131361950;
        public static int bottom = 2131361989;
        public static int bottomPopupContainer = 2131361991;
        public static int cancel_btn = 2131362134;
        public static int center = 2131362160;
        public static int centerPopupContainer = 2131362162;
        public static int check_view = 2131362197;
        public static int dialog_loading_ctn = 2131362452;
        public static int drawerContentContainer = 2131362507;
        public static int drawerLayout = 2131362508;
        public static int end = 2131362556;
        public static int et_input = 2131362578;
        public static int fitXY = 2131362693;
        public static int gent_alert_icon = 2131362780;
        public static int gent_tv_line = 2131362785;
        public static int gnet_alert_block = 2131363059;
        public static int gnet_alert_icon_common = 2131363060;
        public static int gnet_alert_icon_loading = 2131363061;
        public static int gnet_alert_text = 2131363062;
        public static int gnet_bottom_list_layout = 2131363092;
        public static int gnet_classics_arrow = 2131363135;
        public static int gnet_classics_progress = 2131363136;
        public static int gnet_classics_title = 2131363137;
        public static int gnet_tag = 2131363455;
        public static int groupCancel = 2131363588;
        public static int groupMore = 2131363592;
        public static int id_layout_appbar_iv = 2131363667;
        public static int id_menu_rv = 2131363668;
        public static int id_title_bar_iv_red_dot = 2131363671;
        public static int id_title_bar_right_iv = 2131363672;
        public static int id_title_bar_right_iv_ll = 2131363673;
        public static int id_title_bar_right_tv = 2131363674;
        public static int id_title_bar_right_tv_ll = 2131363675;
        public static int id_title_bar_tv_red_dot = 2131363676;
        public static int iv_image = 2131363901;
        public static int left = 2131364107;
        public static int llContent = 2131364149;
        public static int none = 2131364631;
        public static int pbProgress = 2131364698;
        public static int recyclerView = 2131364843;
        public static int right = 2131364879;
        public static int space = 2131365190;
        public static int start = 2131365236;
        public static int status_bar = 2131365250;
        public static int toolbar = 2131365414;
        public static int toolbar_up_btn = 2131365418;
        public static int top = 2131365419;
        public static int tv_cancel = 2131365551;
        public static int tv_check_content = 2131365563;
        public static int tv_chk = 2131365566;
        public static int tv_close = 2131365567;
        public static int tv_confirm = 2131365572;
        public static int tv_content = 2131365577;
        public static int tv_more = 2131365740;
        public static int tv_permission_content = 2131365778;
        public static int tv_permission_title = 2131365781;
        public static int tv_text = 2131365928;
        public static int tv_title = 2131365937;
        public static int vCancel = 2131366032;
        public static int vMore = 2131366034;
        public static int xpopup_divider = 2131366295;

        private id() {
        }
    }

    /**
     * Layout identifiers, each naming an XML layout that LayoutInflater.inflate or
     * Activity.setContentView turns into views. Which of the id values above a given layout
     * contains is decided by its XML, not by anything in this class.
     */
    public static final class layout {
        public static int gnet_bottom_list_item = 2131558557;
        public static int gnet_center_check_confirm = 2131558558;
        public static int gnet_center_impl_confirm = 2131558559;
        public static int gnet_center_impl_confirm_new = 2131558560;
        public static int gnet_center_impl_confirm_ver = 2131558561;
        public static int gnet_classics_footer = 2131558566;
        public static int gnet_dialog_bottom_list = 2131558574;
        public static int gnet_layout_alert = 2131558671;
        public static int gnet_layout_attach_popup = 2131558677;
        public static int gnet_layout_bottom_popup = 2131558695;
        public static int gnet_layout_center_popup = 2131558698;
        public static int gnet_layout_drawer_popup = 2131558736;
        public static int gnet_layout_loading = 2131558753;
        public static int gnet_layout_statusbar = 2131558815;
        public static int gnet_layout_titlebar = 2131558834;
        public static int gnet_layout_toast_dark = 2131558835;
        public static int gnet_layout_toast_light = 2131558836;
        public static int gnet_merge_circle_color_button = 2131558852;
        public static int gnet_popup_adapter_text = 2131558854;
        public static int gnet_popup_adapter_text_match = 2131558855;
        public static int gnet_popup_attach_impl_list = 2131558856;
        public static int gnet_popup_bottom_impl_list = 2131558857;
        public static int gnet_popup_center_impl_list = 2131558858;
        public static int gnet_popup_center_impl_loading = 2131558859;
        public static int gnet_popup_divider = 2131558860;
        public static int gnet_snackbar_permission = 2131558862;
        public static int gnet_webview_progressbar = 2131558873;

        private layout() {
        }
    }

    /**
     * String identifiers, turned into text through Context.getString or Resources.getString, which
     * choose the text for the current locale.
     */
    public static final class string {
        /**
         * A field named SheetBehavior also exists in styleable, and the nested classes keep the
         * two apart: R_2.string.SheetBehavior is an int, while R_2.styleable.SheetBehavior is an
         * int array.
         */
        public static int SheetBehavior = 2131951619;
        public static int gnet_app_error = 2131952009;
        public static int gnet_cancel = 2131952188;
        public static int gnet_confirm_cancel = 2131952288;
        public static int gnet_confirm_sure = 2131952289;
        public static int gnet_network_error = 2131952949;
        public static int gnet_network_has_problem = 2131952951;
        public static int gnet_permission_cancel = 2131953005;
        public static int gnet_permission_message = 2131953008;
        public static int gnet_permission_never_ask = 2131953009;
        public static int gnet_permission_settings = 2131953012;
        public static int gnet_refresh_component_falsify = 2131953109;
        public static int gnet_refresh_content_empty = 2131953110;
        public static int gnet_refresh_footer_failed = 2131953111;
        public static int gnet_refresh_footer_finish = 2131953112;
        public static int gnet_refresh_footer_loading = 2131953113;
        public static int gnet_refresh_footer_nothing = 2131953114;
        public static int gnet_refresh_footer_pulling = 2131953115;
        public static int gnet_refresh_footer_refreshing = 2131953116;
        public static int gnet_refresh_footer_release = 2131953117;
        public static int gnet_search = 2131953127;
        /**
         * network_error (2131955625) and gnet_network_error (2131952949) are separate string
         * resources, as are unkown_error and gnet_app_error; the text shown depends on which field
         * the caller passes.
         */
        public static int network_error = 2131955625;
        public static int prompt_empty = 2131955747;
        public static int prompt_error = 2131955748;
        public static int prompt_loading = 2131955749;
        public static int unkown_error = 2131955962;

        private string() {
        }
    }

    /**
     * Style and theme identifiers, passed wherever the platform takes a style resource, for
     * example a default view style or a dialog theme.
     */
    public static final class style {
        public static int GNetPopup_TransparentDialog = 2132017455;
        public static int GNetRefreshStyle = 2132017456;
        public static int GnetProgressbarCircle = 2132017496;
        public static int GnetQsMarketDialog = 2132017500;

        private style() {
        }
    }

    /**
     * Pairs of an int array and index constants. An array lists, in order, the attribute
     * identifiers one view reads. Passed to Context.obtainStyledAttributes, it yields a TypedArray
     * whose slot i holds the value for entry i, and the constant named Array_attribute gives that
     * i. The array and its constants are separate numbers, so reordering an array without updating
     * every matching constant makes reads return another attribute's value.
     */
    public static final class styleable {
        /**
         * Seventeen entries. Worked example: CircleImageView_radiusYL is 9, and entry 9 here is
         * 2130970073, the value of attr.radiusYL, so reading slot 9 returns the radiusYL the
         * layout set. The entries rise in value from left to right, and the constants below follow
         * the same order.
         */
        public static int[] CircleImageView = {2130968763, 2130968766, 2130968768, 2130968772, 2130968773, 2130968774, 2130968777, 2130968778, 2130968779, 2130970073, 2130970130, 2130970509, 2130970510, 2130970511, 2130970513, 2130970514, 2130970515};
        /**
         * Each constant in this group is a zero-based position in the CircleImageView array,
         * running from 0 to 16 with none skipped; any index of 17 or more would fall past the end
         * of the array.
         */
        public static int CircleImageView_borderColorYL = 0;
        public static int CircleImageView_borderSpaceYL = 1;
        public static int CircleImageView_borderWidthYL = 2;
        public static int CircleImageView_bottomLeftRadiusYL = 3;
        public static int CircleImageView_bottomLeftRadius_xYL = 4;
        public static int CircleImageView_bottomLeftRadius_yYL = 5;
        public static int CircleImageView_bottomRightRadiusYL = 6;
        public static int CircleImageView_bottomRightRadius_xYL = 7;
        public static int CircleImageView_bottomRightRadius_yYL = 8;
        public static int CircleImageView_radiusYL = 9;
        public static int CircleImageView_scaleTypeYL = 10;
        public static int CircleImageView_topLeftRadiusYL = 11;
        public static int CircleImageView_topLeftRadius_xYL = 12;
        public static int CircleImageView_topLeftRadius_yYL = 13;
        public static int CircleImageView_topRightRadiusYL = 14;
        public static int CircleImageView_topRightRadius_xYL = 15;
        public static int CircleImageView_topRightRadius_yYL = 16;
        /**
         * Five entries, the consecutive gnet_avatar_ attributes, at indices 0 to 4 in the order of
         * the attr listing.
         */
        public static int[] GNetAvatarLayout = {2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        public static int GNetAvatarLayout_gnet_avatar_mcuBackgroundColor = 0;
        public static int GNetAvatarLayout_gnet_avatar_nameBackgroundColor = 1;
        public static int GNetAvatarLayout_gnet_avatar_nameTextSize = 2;
        public static int GNetAvatarLayout_gnet_avatar_phoneBackgroundColor = 3;
        public static int GNetAvatarLayout_gnet_avatar_src = 4;
        /**
         * Ten entries: PrimaryColor, ScrollableWhenRefreshing, ShadowColor, ShadowRadius and
         * ShowBezierWave in their gnet_refresh_ spelling, then the five mh attributes with the
         * same name endings. Each spelling has its own slot, for example index 0 for
         * gnet_refresh_PrimaryColor and index 5 for mhPrimaryColor, so a read of one slot does not
         * see a value set through the other name.
         */
        public static int[] GNetMaterialHeader = {2130969385, 2130969387, 2130969388, 2130969389, 2130969390, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875};
        public static int GNetMaterialHeader_gnet_refresh_PrimaryColor = 0;
        public static int GNetMaterialHeader_gnet_refresh_ScrollableWhenRefreshing = 1;
        public static int GNetMaterialHeader_gnet_refresh_ShadowColor = 2;
        public static int GNetMaterialHeader_gnet_refresh_ShadowRadius = 3;
        public static int GNetMaterialHeader_gnet_refresh_ShowBezierWave = 4;
        public static int GNetMaterialHeader_mhPrimaryColor = 5;
        public static int GNetMaterialHeader_mhScrollableWhenRefreshing = 6;
        public static int GNetMaterialHeader_mhShadowColor = 7;
        public static int GNetMaterialHeader_mhShadowRadius = 8;
        public static int GNetMaterialHeader_mhShowBezierWave = 9;
        /**
         * Thirty-seven entries. The first two come from android.R.attr and the rest are
         * gnet_refresh_ values from the attr listing, so the app's own entries start at index 2
         * and end at index 36.
         */
        public static int[] GNetRefreshLayout = {android.R.attr.clipChildren, android.R.attr.clipToPadding, 2130969344, 2130969345, 2130969346, 2130969347, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386};
        /**
         * clipChildren and clipToPadding take slots 0 and 1, and their constant names carry an
         * android_ prefix.
         */
        public static int GNetRefreshLayout_android_clipChildren = 0;
        public static int GNetRefreshLayout_android_clipToPadding = 1;
        public static int GNetRefreshLayout_gnet_refresh_AccentColor = 2;
        public static int GNetRefreshLayout_gnet_refresh_DisableContentWhenLoading = 3;
        public static int GNetRefreshLayout_gnet_refresh_DisableContentWhenRefresh = 4;
        public static int GNetRefreshLayout_gnet_refresh_DragRate = 5;
        public static int GNetRefreshLayout_gnet_refresh_EnableAutoLoadMore = 6;
        public static int GNetRefreshLayout_gnet_refresh_EnableClipFooterWhenFixedBehind = 7;
        public static int GNetRefreshLayout_gnet_refresh_EnableClipHeaderWhenFixedBehind = 8;
        public static int GNetRefreshLayout_gnet_refresh_EnableFooterFollowWhenLoadFinished = 9;
        public static int GNetRefreshLayout_gnet_refresh_EnableFooterFollowWhenNoMoreData = 10;
        public static int GNetRefreshLayout_gnet_refresh_EnableFooterTranslationContent = 11;
        public static int GNetRefreshLayout_gnet_refresh_EnableHeaderTranslationContent = 12;
        /**
         * Index 13 directly follows EnableHeaderTranslationContent at 12. No slot exists for
         * EnableHorizontalDrag, matching the jump in the array from 2130969360 to 2130969362.
         */
        public static int GNetRefreshLayout_gnet_refresh_EnableLoadMore = 13;
        public static int GNetRefreshLayout_gnet_refresh_EnableLoadMoreWhenContentNotFull = 14;
        public static int GNetRefreshLayout_gnet_refresh_EnableNestedScrolling = 15;
        public static int GNetRefreshLayout_gnet_refresh_EnableOverScrollBounce = 16;
        public static int GNetRefreshLayout_gnet_refresh_EnableOverScrollDrag = 17;
        public static int GNetRefreshLayout_gnet_refresh_EnablePreviewInEditMode = 18;
        public static int GNetRefreshLayout_gnet_refresh_EnablePureScrollMode = 19;
        public static int GNetRefreshLayout_gnet_refresh_EnableRefresh = 20;
        public static int GNetRefreshLayout_gnet_refresh_EnableScrollContentWhenLoaded = 21;
        public static int GNetRefreshLayout_gnet_refresh_EnableScrollContentWhenRefreshed = 22;
        public static int GNetRefreshLayout_gnet_refresh_FixedFooterViewId = 23;
        public static int GNetRefreshLayout_gnet_refresh_FixedHeaderViewId = 24;
        public static int GNetRefreshLayout_gnet_refresh_FooterHeight = 25;
        public static int GNetRefreshLayout_gnet_refresh_FooterInsetStart = 26;
        public static int GNetRefreshLayout_gnet_refresh_FooterMaxDragRate = 27;
        public static int GNetRefreshLayout_gnet_refresh_FooterTranslationViewId = 28;
        public static int GNetRefreshLayout_gnet_refresh_FooterTriggerRate = 29;
        public static int GNetRefreshLayout_gnet_refresh_HeaderHeight = 30;
        public static int GNetRefreshLayout_gnet_refresh_HeaderInsetStart = 31;
        public static int GNetRefreshLayout_gnet_refresh_HeaderMaxDragRate = 32;
        public static int GNetRefreshLayout_gnet_refresh_HeaderTranslationViewId = 33;
        public static int GNetRefreshLayout_gnet_refresh_HeaderTriggerRate = 34;
        public static int GNetRefreshLayout_gnet_refresh_PrimaryColor = 35;
        /**
         * ReboundDuration at 36 is the last slot of a 37-entry array.
         */
        public static int GNetRefreshLayout_gnet_refresh_ReboundDuration = 36;
        /**
         * A separate two-entry array for the layout_gnet_refresh_ attributes. Its indices 0 and 1
         * are unrelated to slots 0 and 1 of GNetRefreshLayout, which hold the platform clip
         * attributes.
         */
        public static int[] GNetRefreshLayout_Layout = {2130969664, 2130969665};
        public static int GNetRefreshLayout_Layout_layout_gnet_refresh_BackgroundColor = 0;
        public static int GNetRefreshLayout_Layout_layout_gnet_refresh_SpinnerStyle = 1;
        /**
         * Three entries that skip 2130969421, so gnet_swipe_preview is read from slot 2.
         */
        public static int[] GNetSwipeLayout = {2130969419, 2130969420, 2130969422};
        public static int GNetSwipeLayout_gnet_swipe_autoClose = 0;
        public static int GNetSwipeLayout_gnet_swipe_designer = 1;
        public static int GNetSwipeLayout_gnet_swipe_preview = 2;
        /**
         * A one-entry array holding gnet_swipe_enableTouchAlways, the attribute not included in
         * GNetSwipeLayout.
         */
        public static int[] GNetSwipeMenuRecyclerView = {2130969421};
        public static int GNetSwipeMenuRecyclerView_gnet_swipe_enableTouchAlways = 0;
        /**
         * Eighteen consecutive sb_ attributes. Worked example: GNetSwitchButton_sb_uncheck_color
         * is 17, and entry 17 is 2130970126, the value of attr.sb_uncheck_color.
         */
        public static int[] GNetSwitchButton = {2130970109, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115, 2130970116, 2130970117, 2130970118, 2130970119, 2130970120, 2130970121, 2130970122, 2130970123, 2130970124, 2130970125, 2130970126};
        public static int GNetSwitchButton_sb_background = 0;
        public static int GNetSwitchButton_sb_border_width = 1;
        public static int GNetSwitchButton_sb_button_color = 2;
        public static int GNetSwitchButton_sb_check_line_color = 3;
        public static int GNetSwitchButton_sb_check_line_width = 4;
        public static int GNetSwitchButton_sb_checked = 5;
        public static int GNetSwitchButton_sb_checked_color = 6;
        public static int GNetSwitchButton_sb_effect_duration = 7;
        public static int GNetSwitchButton_sb_enable_effect = 8;
        public static int GNetSwitchButton_sb_shadow_color = 9;
        public static int GNetSwitchButton_sb_shadow_effect = 10;
        public static int GNetSwitchButton_sb_shadow_offset = 11;
        public static int GNetSwitchButton_sb_shadow_radius = 12;
        public static int GNetSwitchButton_sb_show_indicator = 13;
        public static int GNetSwitchButton_sb_uncheck_circle_color = 14;
        public static int GNetSwitchButton_sb_uncheck_circle_radius = 15;
        public static int GNetSwitchButton_sb_uncheck_circle_width = 16;
        public static int GNetSwitchButton_sb_uncheck_color = 17;
        /**
         * Ten entries in attr order. Index 6 is gnet_titlerbar_showBack (2130969434) and index 8
         * is gnet_titlerbar_showbackIcon (2130969436): two separate attributes with separate
         * slots.
         */
        public static int[] GNetTitleBar = {2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437};
        public static int GNetTitleBar_gnet_titlerbar_backDrawable = 0;
        public static int GNetTitleBar_gnet_titlerbar_bgColorRes = 1;
        public static int GNetTitleBar_gnet_titlerbar_leftText = 2;
        public static int GNetTitleBar_gnet_titlerbar_rightDrawable = 3;
        public static int GNetTitleBar_gnet_titlerbar_rightText = 4;
        public static int GNetTitleBar_gnet_titlerbar_rightTextColor = 5;
        public static int GNetTitleBar_gnet_titlerbar_showBack = 6;
        public static int GNetTitleBar_gnet_titlerbar_showRightIcon = 7;
        public static int GNetTitleBar_gnet_titlerbar_showbackIcon = 8;
        public static int GNetTitleBar_gnet_titlerbar_titleText = 9;
        /**
         * Six entries matching the six consecutive mClearEditText_ attributes; the bottom-line
         * color is at index 0 and showBottomLine at index 5.
         */
        public static int[] GNet_ClearEditText = {2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743};
        public static int GNet_ClearEditText_mClearEditText_bottomLineColor = 0;
        public static int GNet_ClearEditText_mClearEditText_bottomLineWidth = 1;
        public static int GNet_ClearEditText_mClearEditText_disableClear = 2;
        public static int GNet_ClearEditText_mClearEditText_leftDrawableSize = 3;
        public static int GNet_ClearEditText_mClearEditText_rightDrawableSize = 4;
        public static int GNet_ClearEditText_mClearEditText_showBottomLine = 5;
        /**
         * Eighteen entries: GnetClassicsSpinnerStyle, AccentColor, the six Drawable attributes,
         * FinishDuration, PrimaryColor, seven Text attributes and TextSizeTitle. Worked example:
         * GnetClassicsFooter_gnet_refresh_FinishDuration is 8, and entry 8 is 2130969372, the
         * value of attr.gnet_refresh_FinishDuration.
         */
        public static int[] GnetClassicsFooter = {2130968576, 2130969344, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969372, 2130969385, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969401};
        public static int GnetClassicsFooter_GnetClassicsSpinnerStyle = 0;
        public static int GnetClassicsFooter_gnet_refresh_AccentColor = 1;
        public static int GnetClassicsFooter_gnet_refresh_DrawableArrow = 2;
        public static int GnetClassicsFooter_gnet_refresh_DrawableArrowSize = 3;
        public static int GnetClassicsFooter_gnet_refresh_DrawableMarginRight = 4;
        public static int GnetClassicsFooter_gnet_refresh_DrawableProgress = 5;
        public static int GnetClassicsFooter_gnet_refresh_DrawableProgressSize = 6;
        public static int GnetClassicsFooter_gnet_refresh_DrawableSize = 7;
        public static int GnetClassicsFooter_gnet_refresh_FinishDuration = 8;
        public static int GnetClassicsFooter_gnet_refresh_PrimaryColor = 9;
        public static int GnetClassicsFooter_gnet_refresh_TextFailed = 10;
        public static int GnetClassicsFooter_gnet_refresh_TextFinish = 11;
        public static int GnetClassicsFooter_gnet_refresh_TextLoading = 12;
        public static int GnetClassicsFooter_gnet_refresh_TextNothing = 13;
        public static int GnetClassicsFooter_gnet_refresh_TextPulling = 14;
        public static int GnetClassicsFooter_gnet_refresh_TextRefreshing = 15;
        public static int GnetClassicsFooter_gnet_refresh_TextRelease = 16;
        public static int GnetClassicsFooter_gnet_refresh_TextSizeTitle = 17;
        /**
         * Eighteen entries: four from android.R.attr (focusable, maxWidth, inputType, imeOptions
         * in that order), then fourteen app attribute values. The constants below are listed by
         * name rather than by position, so the platform ones read 0, 3, 2, 1, yet each still
         * matches its own place in the array.
         */
        public static int[] SearchView = {android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType, android.R.attr.imeOptions, 2130968898, 2130968937, 2130969050, 2130969417, 2130969449, 2130969515, 2130969602, 2130970067, 2130970068, 2130970147, 2130970148, 2130970348, 2130970357, 2130970579};
        public static int SearchView_android_focusable = 0;
        public static int SearchView_android_imeOptions = 3;
        public static int SearchView_android_inputType = 2;
        public static int SearchView_android_maxWidth = 1;
        public static int SearchView_closeIcon = 4;
        public static int SearchView_commitIcon = 5;
        public static int SearchView_defaultQueryHint = 6;
        public static int SearchView_gnet_show_tip = 7;
        public static int SearchView_goIcon = 8;
        public static int SearchView_iconifiedByDefault = 9;
        public static int SearchView_layout = 10;
        public static int SearchView_queryBackground = 11;
        public static int SearchView_queryHint = 12;
        public static int SearchView_searchHintIcon = 13;
        public static int SearchView_searchIcon = 14;
        public static int SearchView_submitBackground = 15;
        public static int SearchView_suggestionRowLayout = 16;
        public static int SearchView_voiceIcon = 17;
        /**
         * Twenty-one consecutive hl_ attributes. Worked example: ShadowLayout_hl_shadowColor is
         * 17, and entry 17 is 2130969494, the value of attr.hl_shadowColor.
         */
        public static int[] ShadowLayout = {2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497};
        public static int ShadowLayout_hl_bottomShow = 0;
        public static int ShadowLayout_hl_cornerRadius = 1;
        public static int ShadowLayout_hl_cornerRadius_leftBottom = 2;
        public static int ShadowLayout_hl_cornerRadius_leftTop = 3;
        public static int ShadowLayout_hl_cornerRadius_rightBottom = 4;
        public static int ShadowLayout_hl_cornerRadius_rigthTop = 5;
        public static int ShadowLayout_hl_dx = 6;
        public static int ShadowLayout_hl_dy = 7;
        public static int ShadowLayout_hl_isShowShadow = 8;
        public static int ShadowLayout_hl_isSym = 9;
        public static int ShadowLayout_hl_leftShow = 10;
        public static int ShadowLayout_hl_rightShow = 11;
        public static int ShadowLayout_hl_selectorMode = 12;
        public static int ShadowLayout_hl_shadowBackColor = 13;
        public static int ShadowLayout_hl_shadowBackColorClicked = 14;
        public static int ShadowLayout_hl_shadowBackColorClickedRes = 15;
        public static int ShadowLayout_hl_shadowBackColorRes = 16;
        public static int ShadowLayout_hl_shadowColor = 17;
        public static int ShadowLayout_hl_shadowColorRes = 18;
        public static int ShadowLayout_hl_shadowLimit = 19;
        public static int ShadowLayout_hl_topShow = 20;
        /**
         * Fourteen entries, without backgroundColorRes, so from index 2 onward its positions are
         * one lower than in SharpLinearLayout and SharpTextView. Worked example: startBgColor is
         * index 13 here and 14 in SharpTextView.
         */
        public static int[] SharpEditText = {2130968650, 2130968669, 2130968761, 2130968762, 2130969127, 2130969688, 2130969693, 2130969876, 2130970072, 2130970087, 2130970094, 2130970096, 2130970180, 2130970323};
        public static int SharpEditText_arrowDirection = 0;
        public static int SharpEditText_backgroundColor = 1;
        public static int SharpEditText_border = 2;
        public static int SharpEditText_borderColor = 3;
        public static int SharpEditText_endBgColor = 4;
        public static int SharpEditText_left_bottom_radius = 5;
        public static int SharpEditText_left_top_radius = 6;
        public static int SharpEditText_middleBgColor = 7;
        public static int SharpEditText_radius = 8;
        public static int SharpEditText_relativePosition = 9;
        public static int SharpEditText_right_bottom_radius = 10;
        public static int SharpEditText_right_top_radius = 11;
        public static int SharpEditText_sharpSize = 12;
        public static int SharpEditText_startBgColor = 13;
        /**
         * Eight entries, holding only arrowDirection, the four corner radius names, radius,
         * relativePosition and sharpSize; no background or border attributes. left_bottom_radius
         * is index 1 here but index 5 in SharpEditText.
         */
        public static int[] SharpImageView = {2130968650, 2130969688, 2130969693, 2130970072, 2130970087, 2130970094, 2130970096, 2130970180};
        public static int SharpImageView_arrowDirection = 0;
        public static int SharpImageView_left_bottom_radius = 1;
        public static int SharpImageView_left_top_radius = 2;
        public static int SharpImageView_radius = 3;
        public static int SharpImageView_relativePosition = 4;
        public static int SharpImageView_right_bottom_radius = 5;
        public static int SharpImageView_right_top_radius = 6;
        public static int SharpImageView_sharpSize = 7;
        /**
         * Fifteen entries with the same content and order as SharpTextView, so each
         * SharpLinearLayout_ constant equals the SharpTextView_ constant for the same attribute;
         * the two arrays are still separate objects.
         */
        public static int[] SharpLinearLayout = {2130968650, 2130968669, 2130968670, 2130968761, 2130968762, 2130969127, 2130969688, 2130969693, 2130969876, 2130970072, 2130970087, 2130970094, 2130970096, 2130970180, 2130970323};
        public static int SharpLinearLayout_arrowDirection = 0;
        public static int SharpLinearLayout_backgroundColor = 1;
        public static int SharpLinearLayout_backgroundColorRes = 2;
        public static int SharpLinearLayout_border = 3;
        public static int SharpLinearLayout_borderColor = 4;
        public static int SharpLinearLayout_endBgColor = 5;
        public static int SharpLinearLayout_left_bottom_radius = 6;
        public static int SharpLinearLayout_left_top_radius = 7;
        public static int SharpLinearLayout_middleBgColor = 8;
        public static int SharpLinearLayout_radius = 9;
        public static int SharpLinearLayout_relativePosition = 10;
        public static int SharpLinearLayout_right_bottom_radius = 11;
        public static int SharpLinearLayout_right_top_radius = 12;
        public static int SharpLinearLayout_sharpSize = 13;
        public static int SharpLinearLayout_startBgColor = 14;
        /**
         * Identical in content and order to SharpEditText, fourteen entries without
         * backgroundColorRes, so its constants equal SharpEditText's for each attribute.
         */
        public static int[] SharpRelativeLayout = {2130968650, 2130968669, 2130968761, 2130968762, 2130969127, 2130969688, 2130969693, 2130969876, 2130970072, 2130970087, 2130970094, 2130970096, 2130970180, 2130970323};
        public static int SharpRelativeLayout_arrowDirection = 0;
        public static int SharpRelativeLayout_backgroundColor = 1;
        public static int SharpRelativeLayout_border = 2;
        public static int SharpRelativeLayout_borderColor = 3;
        public static int SharpRelativeLayout_endBgColor = 4;
        public static int SharpRelativeLayout_left_bottom_radius = 5;
        public static int SharpRelativeLayout_left_top_radius = 6;
        public static int SharpRelativeLayout_middleBgColor = 7;
        public static int SharpRelativeLayout_radius = 8;
        public static int SharpRelativeLayout_relativePosition = 9;
        public static int SharpRelativeLayout_right_bottom_radius = 10;
        public static int SharpRelativeLayout_right_top_radius = 11;
        public static int SharpRelativeLayout_sharpSize = 12;
        public static int SharpRelativeLayout_startBgColor = 13;
        /**
         * Like every array in this class, it is a public object reached through a static field, so
         * a write to one of its elements is seen by every later reader, including any later call
         * that passes the array to obtainStyledAttributes.
         */
        public static int[] SharpTextView = {2130968650, 2130968669, 2130968670, 2130968761, 2130968762, 2130969127, 2130969688, 2130969693, 2130969876, 2130970072, 2130970087, 2130970094, 2130970096, 2130970180, 2130970323};
        public static int SharpTextView_arrowDirection = 0;
        public static int SharpTextView_backgroundColor = 1;
        public static int SharpTextView_backgroundColorRes = 2;
        public static int SharpTextView_border = 3;
        public static int SharpTextView_borderColor = 4;
        public static int SharpTextView_endBgColor = 5;
        public static int SharpTextView_left_bottom_radius = 6;
        public static int SharpTextView_left_top_radius = 7;
        public static int SharpTextView_middleBgColor = 8;
        public static int SharpTextView_radius = 9;
        public static int SharpTextView_relativePosition = 10;
        public static int SharpTextView_right_bottom_radius = 11;
        public static int SharpTextView_right_top_radius = 12;
        public static int SharpTextView_sharpSize = 13;
        public static int SharpTextView_startBgColor = 14;
        /**
         * Four entries in ascending value: hiddenEnable 0, hideThreshold 1, peekHeight 2,
         * slideMode 3.
         */
        public static int[] SheetBehavior = {2130969460, 2130969465, 2130969982, 2130970235};
        public static int SheetBehavior_hiddenEnable = 0;
        public static int SheetBehavior_hideThreshold = 1;
        public static int SheetBehavior_peekHeight = 2;
        public static int SheetBehavior_slideMode = 3;
        /**
         * Nineteen entries. Worked example: StateImageButton_text is 15, and entry 15 is
         * 2130970403, the value of attr.text.
         */
        public static int[] StateImageButton = {2130968935, 2130968936, 2130969472, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969538, 2130969539, 2130969540, 2130969541, 2130970336, 2130970337, 2130970403, 2130970455, 2130970456, 2130970457};
        public static int StateImageButton_color_disabled = 0;
        public static int StateImageButton_color_selected = 1;
        public static int StateImageButton_highlight_color = 2;
        public static int StateImageButton_image_disabled = 3;
        public static int StateImageButton_image_height = 4;
        public static int StateImageButton_image_normal = 5;
        public static int StateImageButton_image_offset = 6;
        public static int StateImageButton_image_selected = 7;
        public static int StateImageButton_image_width = 8;
        public static int StateImageButton_indicator_color = 9;
        public static int StateImageButton_indicator_radius = 10;
        public static int StateImageButton_indicator_right_percent = 11;
        public static int StateImageButton_indicator_top_percent = 12;
        public static int StateImageButton_state_text_color = 13;
        public static int StateImageButton_state_text_size = 14;
        public static int StateImageButton_text = 15;
        public static int StateImageButton_text_color_disabled = 16;
        public static int StateImageButton_text_color_selected = 17;
        public static int StateImageButton_text_image_gap = 18;
        /**
         * A single-entry array; its only index constant is 0.
         */
        public static int[] StatusBarView = {2130970341};
        public static int StatusBarView_status_bar_color = 0;

        private styleable() {
        }
    }

    /**
     * XML resource identifiers. The single field names an XML resource, which Resources.getXml can
     * open as a parser.
     */
    public static final class xml {
        public static int file_paths = 2132213760;

        private xml() {
        }
    }
}
