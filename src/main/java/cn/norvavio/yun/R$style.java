/*
 * Holds the integer identifiers of style resources as public static int fields on a final holder
 * that cannot be instantiated, so Android code can name a style or theme instead of writing its
 * number. There is no behavior here: each field gets its value from its own initializer when the
 * class is initialized, and readers take it straight from the field. The 1051 fields hold values
 * from 2132017152 to 2132018202 that mostly rise by one per field. Declaration order and numeric
 * order differ at a number of marked places, so the next declared field does not always hold this
 * value plus one.
 */
package cn.norvavio.yun;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, and every member is static. The fields lack the final modifier, so they are not
 * compile-time constants. The Java compiler does not copy their values into classes that read
 * them, so each read fetches the field's current value. For the same reason they cannot be used as
 * switch case labels or as annotation element values.
 */
public final class R$style {
        /**
         * First field and lowest value, 2132017152. The 26 names from here through
         * BL_TitleBarStyle hold 2132017152 to 2132017177 in declaration order, one more per field.
         */
        public static int ActionButtonStyle = 2132017152;
        public static int ActivityTranslucent = 2132017153;
        public static int AdvancedSettingItemLabelStyle = 2132017154;
        public static int AdvancedSettingSectionTitleStyle = 2132017155;
        public static int AlertDialog_AppCompat = 2132017156;
        public static int AlertDialog_AppCompat_Light = 2132017157;
        public static int AlertDialog_SkinCompat = 2132017158;
        public static int AndroidThemeColorAccentYellow = 2132017159;
        public static int Animation_AppCompat_Dialog = 2132017160;
        public static int Animation_AppCompat_DropDownUp = 2132017161;
        public static int Animation_AppCompat_Tooltip = 2132017162;
        public static int Animation_Design_BottomSheetDialog = 2132017163;
        public static int Animation_MaterialComponents_BottomSheetDialog = 2132017164;
        public static int Animations = 2132017165;
        public static int Animations_push_lollipop = 2132017166;
        /**
         * AppTheme holds 2132017167, and its six underscore variants below take the next six
         * values, up to 2132017173.
         */
        public static int AppTheme = 2132017167;
        public static int AppTheme_Dialog_Alert = 2132017168;
        public static int AppTheme_NoActionBar = 2132017169;
        public static int AppTheme_NoActionBar_Fullscreen = 2132017170;
        public static int AppTheme_NoActionBar_TransparentStatusBar = 2132017171;
        public static int AppTheme_NoActionBar_WhiteStatusBar = 2132017172;
        public static int AppTheme_NoActionBar_WhiteStatusBar_Start = 2132017173;
        public static int BL_Base_AlertDialog = 2132017174;
        public static int BL_Base_LoadingDialog = 2132017175;
        public static int BL_SplitStyle = 2132017176;
        public static int BL_TitleBarStyle = 2132017177;
        /**
         * The Base_ names start at 2132017178, right after BL_TitleBarStyle, and run to 2132017400
         * at Base_Widget_MaterialComponents_TextView: 223 fields for 223 values, with a few
         * reorderings inside.
         */
        public static int Base_AlertDialog_AppCompat = 2132017178;
        public static int Base_AlertDialog_AppCompat_Light = 2132017179;
        public static int Base_Animation_AppCompat_Dialog = 2132017180;
        public static int Base_Animation_AppCompat_DropDownUp = 2132017181;
        public static int Base_Animation_AppCompat_Tooltip = 2132017182;
        public static int Base_CardView = 2132017183;
        /**
         * Declared before Base_DialogWindowTitle_AppCompat but holds the larger value: 2132017185
         * here against 2132017184 there. This is the first place where declaration order and
         * numeric order part, so reading the fields top to bottom does not give ascending ids.
         */
        public static int Base_DialogWindowTitleBackground_AppCompat = 2132017185;
        /**
         * Holds 2132017184, the value passed over by the field above. Step-by-one order resumes at
         * Base_MaterialAlertDialog_MaterialComponents_Title_Icon with 2132017186.
         */
        public static int Base_DialogWindowTitle_AppCompat = 2132017184;
        public static int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2132017186;
        public static int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2132017187;
        public static int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2132017188;
        /**
         * The 52 Base_TextAppearance_ fields from here run in declaration order from 2132017189 to
         * 2132017240.
         */
        public static int Base_TextAppearance_AppCompat = 2132017189;
        public static int Base_TextAppearance_AppCompat_Body1 = 2132017190;
        public static int Base_TextAppearance_AppCompat_Body2 = 2132017191;
        public static int Base_TextAppearance_AppCompat_Button = 2132017192;
        public static int Base_TextAppearance_AppCompat_Caption = 2132017193;
        public static int Base_TextAppearance_AppCompat_Display1 = 2132017194;
        public static int Base_TextAppearance_AppCompat_Display2 = 2132017195;
        public static int Base_TextAppearance_AppCompat_Display3 = 2132017196;
        public static int Base_TextAppearance_AppCompat_Display4 = 2132017197;
        public static int Base_TextAppearance_AppCompat_Headline = 2132017198;
        public static int Base_TextAppearance_AppCompat_Inverse = 2132017199;
        public static int Base_TextAppearance_AppCompat_Large = 2132017200;
        public static int Base_TextAppearance_AppCompat_Large_Inverse = 2132017201;
        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2132017202;
        public static int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132017203;
        public static int Base_TextAppearance_AppCompat_Medium = 2132017204;
        public static int Base_TextAppearance_AppCompat_Medium_Inverse = 2132017205;
        public static int Base_TextAppearance_AppCompat_Menu = 2132017206;
        public static int Base_TextAppearance_AppCompat_SearchResult = 2132017207;
        public static int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2132017208;
        public static int Base_TextAppearance_AppCompat_SearchResult_Title = 2132017209;
        public static int Base_TextAppearance_AppCompat_Small = 2132017210;
        public static int Base_TextAppearance_AppCompat_Small_Inverse = 2132017211;
        public static int Base_TextAppearance_AppCompat_Subhead = 2132017212;
        public static int Base_TextAppearance_AppCompat_Subhead_Inverse = 2132017213;
        public static int Base_TextAppearance_AppCompat_Title = 2132017214;
        public static int Base_TextAppearance_AppCompat_Title_Inverse = 2132017215;
        public static int Base_TextAppearance_AppCompat_Tooltip = 2132017216;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132017217;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132017218;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132017219;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2132017220;
        public static int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132017221;
        public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132017222;
        public static int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2132017223;
        public static int Base_TextAppearance_AppCompat_Widget_Button = 2132017224;
        public static int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132017225;
        public static int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2132017226;
        public static int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2132017227;
        public static int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2132017228;
        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132017229;
        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132017230;
        public static int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132017231;
        public static int Base_TextAppearance_AppCompat_Widget_Switch = 2132017232;
        public static int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2132017233;
        public static int Base_TextAppearance_MaterialComponents_Badge = 2132017234;
        public static int Base_TextAppearance_MaterialComponents_Button = 2132017235;
        public static int Base_TextAppearance_MaterialComponents_Headline6 = 2132017236;
        public static int Base_TextAppearance_MaterialComponents_Subtitle2 = 2132017237;
        public static int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2132017238;
        public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2132017239;
        public static int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2132017240;
        /**
         * The Base_ThemeOverlay_ fields are declared before the Base_Theme_ fields but hold the
         * higher range, 2132017277 to 2132017288. Numbering jumps here by 37 from 2132017240 and
         * comes back to 2132017241 at Base_Theme_AppCompat.
         */
        public static int Base_ThemeOverlay_AppCompat = 2132017277;
        public static int Base_ThemeOverlay_AppCompat_ActionBar = 2132017278;
        public static int Base_ThemeOverlay_AppCompat_Dark = 2132017279;
        public static int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2132017280;
        public static int Base_ThemeOverlay_AppCompat_Dialog = 2132017281;
        public static int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2132017282;
        public static int Base_ThemeOverlay_AppCompat_Light = 2132017283;
        public static int Base_ThemeOverlay_MaterialComponents_Dialog = 2132017284;
        public static int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2132017285;
        public static int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2132017286;
        public static int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2132017287;
        public static int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2132017288;
        /**
         * Resumes numbering at 2132017241, one past
         * Base_TextAppearance_Widget_AppCompat_Toolbar_Title. The 36 fields from here through
         * Base_Theme_NoActionBar take each of the 36 values 2132017241 to 2132017276 once, filling
         * the range the overlay jump left open.
         */
        public static int Base_Theme_AppCompat = 2132017241;
        public static int Base_Theme_AppCompat_CompactMenu = 2132017242;
        public static int Base_Theme_AppCompat_Dialog = 2132017243;
        /**
         * Declared ahead of the three Dialog_ variants below it but numbered after them. Those
         * hold 2132017244, 2132017245 and 2132017246, and this field holds 2132017247. The same
         * displacement recurs for each DialogWhenLarge field in this block and in the Theme_
         * block.
         */
        public static int Base_Theme_AppCompat_DialogWhenLarge = 2132017247;
        public static int Base_Theme_AppCompat_Dialog_Alert = 2132017244;
        public static int Base_Theme_AppCompat_Dialog_FixedSize = 2132017245;
        public static int Base_Theme_AppCompat_Dialog_MinWidth = 2132017246;
        public static int Base_Theme_AppCompat_Light = 2132017248;
        public static int Base_Theme_AppCompat_Light_DarkActionBar = 2132017249;
        public static int Base_Theme_AppCompat_Light_Dialog = 2132017250;
        /**
         * The Light case of the same displacement: 2132017254 here, while Dialog_Alert,
         * Dialog_FixedSize and Dialog_MinWidth below hold 2132017251 to 2132017253.
         */
        public static int Base_Theme_AppCompat_Light_DialogWhenLarge = 2132017254;
        public static int Base_Theme_AppCompat_Light_Dialog_Alert = 2132017251;
        public static int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2132017252;
        public static int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2132017253;
        public static int Base_Theme_MaterialComponents = 2132017255;
        public static int Base_Theme_MaterialComponents_Bridge = 2132017256;
        public static int Base_Theme_MaterialComponents_CompactMenu = 2132017257;
        public static int Base_Theme_MaterialComponents_Dialog = 2132017258;
        /**
         * Holds 2132017263, while the four Dialog_ variants declared below it, Alert through
         * MinWidth, hold 2132017259 to 2132017262. The displacement is four places, one more than
         * in the AppCompat case, because a Dialog_Bridge variant is among them.
         */
        public static int Base_Theme_MaterialComponents_DialogWhenLarge = 2132017263;
        public static int Base_Theme_MaterialComponents_Dialog_Alert = 2132017259;
        public static int Base_Theme_MaterialComponents_Dialog_Bridge = 2132017260;
        public static int Base_Theme_MaterialComponents_Dialog_FixedSize = 2132017261;
        public static int Base_Theme_MaterialComponents_Dialog_MinWidth = 2132017262;
        public static int Base_Theme_MaterialComponents_Light = 2132017264;
        public static int Base_Theme_MaterialComponents_Light_Bridge = 2132017265;
        public static int Base_Theme_MaterialComponents_Light_DarkActionBar = 2132017266;
        public static int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017267;
        public static int Base_Theme_MaterialComponents_Light_Dialog = 2132017268;
        /**
         * Same four-place displacement for Light: 2132017273 here, with the Light Dialog_ variants
         * below holding 2132017269 to 2132017272.
         */
        public static int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2132017273;
        public static int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2132017269;
        public static int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 2132017270;
        public static int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2132017271;
        public static int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2132017272;
        public static int Base_Theme_MaterialThemeBuilder = 2132017274;
        /**
         * Base_Theme_MyApp, 2132017275, and Base_Theme_NoActionBar, 2132017276, close the
         * Base_Theme_ range just below the first Base_ThemeOverlay_ value, 2132017277.
         */
        public static int Base_Theme_MyApp = 2132017275;
        public static int Base_Theme_NoActionBar = 2132017276;
        /**
         * In the V14 group the overlay fields are again declared first but numbered last. These
         * four hold 2132017298 to 2132017301, after the nine V14 theme fields' 2132017289 to
         * 2132017297.
         */
        public static int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 2132017298;
        public static int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2132017299;
        public static int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2132017300;
        public static int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2132017301;
        /**
         * Starts the nine-value run 2132017289 to 2132017297, which directly follows
         * Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog's 2132017288.
         */
        public static int Base_V14_Theme_MaterialComponents = 2132017289;
        public static int Base_V14_Theme_MaterialComponents_Bridge = 2132017290;
        public static int Base_V14_Theme_MaterialComponents_Dialog = 2132017291;
        public static int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 2132017292;
        public static int Base_V14_Theme_MaterialComponents_Light = 2132017293;
        public static int Base_V14_Theme_MaterialComponents_Light_Bridge = 2132017294;
        public static int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017295;
        public static int Base_V14_Theme_MaterialComponents_Light_Dialog = 2132017296;
        public static int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 2132017297;
        /**
         * The V21 group repeats the pattern. These two overlay fields hold 2132017310 and
         * 2132017311, above the eight V21 theme fields' 2132017302 to 2132017309.
         */
        public static int Base_V21_ThemeOverlay_AppCompat_Dialog = 2132017310;
        public static int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 2132017311;
        public static int Base_V21_Theme_AppCompat = 2132017302;
        public static int Base_V21_Theme_AppCompat_Dialog = 2132017303;
        public static int Base_V21_Theme_AppCompat_Light = 2132017304;
        public static int Base_V21_Theme_AppCompat_Light_Dialog = 2132017305;
        public static int Base_V21_Theme_MaterialComponents = 2132017306;
        public static int Base_V21_Theme_MaterialComponents_Dialog = 2132017307;
        public static int Base_V21_Theme_MaterialComponents_Light = 2132017308;
        public static int Base_V21_Theme_MaterialComponents_Light_Dialog = 2132017309;
        /**
         * From V22 through V28 the nine fields run in step-by-one order, 2132017312 to 2132017320,
         * with no overlay entries to displace.
         */
        public static int Base_V22_Theme_AppCompat = 2132017312;
        public static int Base_V22_Theme_AppCompat_Light = 2132017313;
        public static int Base_V23_Theme_AppCompat = 2132017314;
        public static int Base_V23_Theme_AppCompat_Light = 2132017315;
        public static int Base_V26_Theme_AppCompat = 2132017316;
        public static int Base_V26_Theme_AppCompat_Light = 2132017317;
        public static int Base_V26_Widget_AppCompat_Toolbar = 2132017318;
        public static int Base_V28_Theme_AppCompat = 2132017319;
        public static int Base_V28_Theme_AppCompat_Light = 2132017320;
        /**
         * The single V7 overlay field holds 2132017325. That is above the four V7 theme fields'
         * 2132017321 to 2132017324 and below the three V7 widget fields' 2132017326 to 2132017328.
         */
        public static int Base_V7_ThemeOverlay_AppCompat_Dialog = 2132017325;
        public static int Base_V7_Theme_AppCompat = 2132017321;
        public static int Base_V7_Theme_AppCompat_Dialog = 2132017322;
        public static int Base_V7_Theme_AppCompat_Light = 2132017323;
        public static int Base_V7_Theme_AppCompat_Light_Dialog = 2132017324;
        public static int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2132017326;
        public static int Base_V7_Widget_AppCompat_EditText = 2132017327;
        public static int Base_V7_Widget_AppCompat_Toolbar = 2132017328;
        /**
         * The Base_Widget_ fields start at 2132017329, directly after
         * Base_V7_Widget_AppCompat_Toolbar.
         */
        public static int Base_Widget_AppCompat_ActionBar = 2132017329;
        public static int Base_Widget_AppCompat_ActionBar_Solid = 2132017330;
        public static int Base_Widget_AppCompat_ActionBar_TabBar = 2132017331;
        public static int Base_Widget_AppCompat_ActionBar_TabText = 2132017332;
        public static int Base_Widget_AppCompat_ActionBar_TabView = 2132017333;
        public static int Base_Widget_AppCompat_ActionButton = 2132017334;
        public static int Base_Widget_AppCompat_ActionButton_CloseMode = 2132017335;
        public static int Base_Widget_AppCompat_ActionButton_Overflow = 2132017336;
        public static int Base_Widget_AppCompat_ActionMode = 2132017337;
        public static int Base_Widget_AppCompat_ActivityChooserView = 2132017338;
        public static int Base_Widget_AppCompat_AutoCompleteTextView = 2132017339;
        public static int Base_Widget_AppCompat_Button = 2132017340;
        /**
         * ButtonBar and its AlertDialog variant are declared between Button and the Button_
         * variants but hold 2132017346 and 2132017347. That puts them after the five Button_
         * fields' 2132017341 to 2132017345, so numbering runs Button, then the Button_ variants,
         * then ButtonBar.
         */
        public static int Base_Widget_AppCompat_ButtonBar = 2132017346;
        public static int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2132017347;
        public static int Base_Widget_AppCompat_Button_Borderless = 2132017341;
        public static int Base_Widget_AppCompat_Button_Borderless_Colored = 2132017342;
        public static int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2132017343;
        public static int Base_Widget_AppCompat_Button_Colored = 2132017344;
        public static int Base_Widget_AppCompat_Button_Small = 2132017345;
        /**
         * Declaration and numbering agree again from here. This field's 2132017348 follows
         * ButtonBar_AlertDialog's 2132017347, and the two orders stay together to the end of the
         * Base_ block at 2132017400.
         */
        public static int Base_Widget_AppCompat_CompoundButton_CheckBox = 2132017348;
        public static int Base_Widget_AppCompat_CompoundButton_RadioButton = 2132017349;
        public static int Base_Widget_AppCompat_CompoundButton_Switch = 2132017350;
        public static int Base_Widget_AppCompat_DrawerArrowToggle = 2132017351;
        public static int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2132017352;
        public static int Base_Widget_AppCompat_DropDownItem_Spinner = 2132017353;
        public static int Base_Widget_AppCompat_EditText = 2132017354;
        public static int Base_Widget_AppCompat_ImageButton = 2132017355;
        public static int Base_Widget_AppCompat_Light_ActionBar = 2132017356;
        public static int Base_Widget_AppCompat_Light_ActionBar_Solid = 2132017357;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2132017358;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabText = 2132017359;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2132017360;
        public static int Base_Widget_AppCompat_Light_ActionBar_TabView = 2132017361;
        public static int Base_Widget_AppCompat_Light_PopupMenu = 2132017362;
        public static int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2132017363;
        public static int Base_Widget_AppCompat_ListMenuView = 2132017364;
        public static int Base_Widget_AppCompat_ListPopupWindow = 2132017365;
        public static int Base_Widget_AppCompat_ListView = 2132017366;
        public static int Base_Widget_AppCompat_ListView_DropDown = 2132017367;
        public static int Base_Widget_AppCompat_ListView_Menu = 2132017368;
        public static int Base_Widget_AppCompat_PopupMenu = 2132017369;
        public static int Base_Widget_AppCompat_PopupMenu_Overflow = 2132017370;
        public static int Base_Widget_AppCompat_PopupWindow = 2132017371;
        public static int Base_Widget_AppCompat_ProgressBar = 2132017372;
        public static int Base_Widget_AppCompat_ProgressBar_Horizontal = 2132017373;
        public static int Base_Widget_AppCompat_RatingBar = 2132017374;
        public static int Base_Widget_AppCompat_RatingBar_Indicator = 2132017375;
        public static int Base_Widget_AppCompat_RatingBar_Small = 2132017376;
        public static int Base_Widget_AppCompat_SearchView = 2132017377;
        public static int Base_Widget_AppCompat_SearchView_ActionBar = 2132017378;
        public static int Base_Widget_AppCompat_SeekBar = 2132017379;
        public static int Base_Widget_AppCompat_SeekBar_Discrete = 2132017380;
        public static int Base_Widget_AppCompat_Spinner = 2132017381;
        public static int Base_Widget_AppCompat_Spinner_Underlined = 2132017382;
        public static int Base_Widget_AppCompat_TextView = 2132017383;
        public static int Base_Widget_AppCompat_TextView_SpinnerItem = 2132017384;
        public static int Base_Widget_AppCompat_Toolbar = 2132017385;
        public static int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2132017386;
        public static int Base_Widget_Design_TabLayout = 2132017387;
        public static int Base_Widget_MaterialComponents_AutoCompleteTextView = 2132017388;
        public static int Base_Widget_MaterialComponents_CheckedTextView = 2132017389;
        public static int Base_Widget_MaterialComponents_Chip = 2132017390;
        public static int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 2132017391;
        public static int Base_Widget_MaterialComponents_PopupMenu = 2132017392;
        public static int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 2132017393;
        public static int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2132017394;
        public static int Base_Widget_MaterialComponents_PopupMenu_Overflow = 2132017395;
        public static int Base_Widget_MaterialComponents_Slider = 2132017396;
        public static int Base_Widget_MaterialComponents_Snackbar = 2132017397;
        public static int Base_Widget_MaterialComponents_TextInputEditText = 2132017398;
        public static int Base_Widget_MaterialComponents_TextInputLayout = 2132017399;
        public static int Base_Widget_MaterialComponents_TextView = 2132017400;
        /**
         * After the Base_ block, the names from here through ExoStyledControls_Button take
         * 2132017401 to 2132017423 in declaration order.
         */
        public static int BottomSheetDialogTheme = 2132017401;
        public static int BottomSheetStyle = 2132017402;
        public static int CaptureTheme = 2132017403;
        public static int CardView = 2132017404;
        public static int CardView_Dark = 2132017405;
        public static int CardView_Light = 2132017406;
        public static int CastBaseAppTheme = 2132017407;
        public static int CastFullscreenTheme = 2132017408;
        public static int CastFullscreenTheme_Translucent = 2132017409;
        public static int CustomDialog_Activity = 2132017410;
        public static int DemoAppTheme = 2132017411;
        public static int Dialog_FullScreen = 2132017412;
        public static int EmptyTheme = 2132017413;
        /**
         * The eight ExoMediaButton fields hold 2132017414 to 2132017421, with the base name ahead
         * of its underscore variants in both orders.
         */
        public static int ExoMediaButton = 2132017414;
        public static int ExoMediaButton_FastForward = 2132017415;
        public static int ExoMediaButton_Next = 2132017416;
        public static int ExoMediaButton_Pause = 2132017417;
        public static int ExoMediaButton_Play = 2132017418;
        public static int ExoMediaButton_Previous = 2132017419;
        public static int ExoMediaButton_Rewind = 2132017420;
        public static int ExoMediaButton_VR = 2132017421;
        public static int ExoStyledControls = 2132017422;
        public static int ExoStyledControls_Button = 2132017423;
        /**
         * Declared ahead of every ExoStyledControls_Button_ variant but holds 2132017441, after
         * the 17 variants' 2132017424 to 2132017440. In numeric order its neighbours are
         * Button_Center_RewWithAmount and ExoStyledControls_TimeBar.
         */
        public static int ExoStyledControls_ButtonText = 2132017441;
        public static int ExoStyledControls_Button_Bottom = 2132017424;
        public static int ExoStyledControls_Button_Bottom_AudioTrack = 2132017425;
        public static int ExoStyledControls_Button_Bottom_CC = 2132017426;
        public static int ExoStyledControls_Button_Bottom_FullScreen = 2132017427;
        public static int ExoStyledControls_Button_Bottom_OverflowHide = 2132017428;
        public static int ExoStyledControls_Button_Bottom_OverflowShow = 2132017429;
        public static int ExoStyledControls_Button_Bottom_PlaybackSpeed = 2132017430;
        public static int ExoStyledControls_Button_Bottom_RepeatToggle = 2132017431;
        public static int ExoStyledControls_Button_Bottom_Settings = 2132017432;
        public static int ExoStyledControls_Button_Bottom_Shuffle = 2132017433;
        public static int ExoStyledControls_Button_Bottom_VR = 2132017434;
        public static int ExoStyledControls_Button_Center = 2132017435;
        public static int ExoStyledControls_Button_Center_FfwdWithAmount = 2132017436;
        public static int ExoStyledControls_Button_Center_Next = 2132017437;
        public static int ExoStyledControls_Button_Center_PlayPause = 2132017438;
        public static int ExoStyledControls_Button_Center_Previous = 2132017439;
        public static int ExoStyledControls_Button_Center_RewWithAmount = 2132017440;
        /**
         * TimeBar and the four TimeText fields continue from 2132017442 to 2132017446, one past
         * ButtonText.
         */
        public static int ExoStyledControls_TimeBar = 2132017442;
        public static int ExoStyledControls_TimeText = 2132017443;
        public static int ExoStyledControls_TimeText_Duration = 2132017444;
        public static int ExoStyledControls_TimeText_Position = 2132017445;
        public static int ExoStyledControls_TimeText_Separator = 2132017446;
        /**
         * The three FloatViewAnim fields hold 2132017447 to 2132017449 in order.
         */
        public static int FloatViewAnim_SharePointer = 2132017447;
        public static int FloatViewAnim_ShareTip = 2132017448;
        public static int FloatViewAnim_StopShare = 2132017449;
        /**
         * The next 67 fields hold 2132017450 to 2132017516 in declaration order. The seven names
         * whose second letter is a capital N come before the 60 whose second letter is lower-case,
         * so upper case precedes lower case in both orders here.
         */
        public static int GNetBeautyBottomSheetDialogTheme = 2132017450;
        public static int GNetBeautyBottomSheetStyle = 2132017451;
        public static int GNetBottomBarTextStyle = 2132017452;
        public static int GNetBottomSheetDialogTheme = 2132017453;
        public static int GNetBottomSheetStyle = 2132017454;
        public static int GNetPopup_TransparentDialog = 2132017455;
        public static int GNetRefreshStyle = 2132017456;
        public static int GnetActionSheetDialogAnimation = 2132017457;
        public static int GnetActionSheetDialogStyle = 2132017458;
        public static int GnetAppTheme = 2132017459;
        public static int GnetBaseAppTheme = 2132017460;
        public static int GnetBottomMuteItem = 2132017461;
        public static int GnetBottomMuteItem_Icon = 2132017462;
        public static int GnetBottomMuteItem_Text = 2132017463;
        public static int GnetBottomMuteItem_Text_Disable = 2132017464;
        public static int GnetBoxJoinButtonIcon = 2132017465;
        public static int GnetBoxJoinButtonType = 2132017466;
        public static int GnetChatSendButton = 2132017467;
        public static int GnetChattingUIText = 2132017468;
        public static int GnetDailNumber = 2132017469;
        public static int GnetDialogFragmentBottom = 2132017470;
        public static int GnetDialogFragmentRight = 2132017471;
        public static int GnetDialogText = 2132017472;
        public static int GnetDialogText_Title = 2132017473;
        public static int GnetEditTextType = 2132017474;
        public static int GnetEditTextType2 = 2132017475;
        public static int GnetEnterMeetingAnimCancelButton = 2132017476;
        public static int GnetFullscreenActionBarStyle = 2132017477;
        /**
         * The base fullscreen theme precedes its two underscore variants in both orders, holding
         * 2132017478 against their 2132017479 and 2132017480.
         */
        public static int GnetFullscreenTheme = 2132017478;
        public static int GnetFullscreenTheme_Translucent = 2132017479;
        public static int GnetFullscreenTheme_TranslucentWithStatusBar = 2132017480;
        public static int GnetInviteFrameImageViewStyle = 2132017481;
        public static int GnetInviteFrameTextStyle = 2132017482;
        public static int GnetJoinMeetingTheme = 2132017483;
        public static int GnetLtrEditTextStyle = 2132017484;
        public static int GnetMMButton = 2132017485;
        public static int GnetMMEditText = 2132017486;
        public static int GnetMMFooter = 2132017487;
        public static int GnetMainMenuIconStyle = 2132017488;
        public static int GnetMainMenuTextStyle = 2132017489;
        public static int GnetMeetingAudioMenuTextStyle = 2132017490;
        public static int GnetMeetingInfoActionBarImgStyle = 2132017491;
        public static int GnetMeetingInfoActionBarItemStyle = 2132017492;
        public static int GnetMeetingInfoActionBarTextStyle = 2132017493;
        public static int GnetMeetingInfoTextStyle = 2132017494;
        public static int GnetMeetingTheme = 2132017495;
        public static int GnetProgressbarCircle = 2132017496;
        public static int GnetProgressbarComment = 2132017497;
        public static int GnetQsDialog = 2132017498;
        public static int GnetQsDialogTransparent = 2132017499;
        public static int GnetQsMarketDialog = 2132017500;
        public static int GnetRtlEditTextStyle = 2132017501;
        public static int GnetShareFrameImageViewStyle = 2132017502;
        public static int GnetShareFrameItemViewStyle = 2132017503;
        public static int GnetShareFrameTextStyle = 2132017504;
        public static int GnetSplitStyle = 2132017505;
        public static int GnetSpliteLineStyle = 2132017506;
        public static int GnetTagSpliteLineStyle = 2132017507;
        public static int GnetTranslucentTheme = 2132017508;
        public static int GnetUserListAction = 2132017509;
        public static int GnetUserListMenuImgStyle = 2132017510;
        public static int GnetUserListMenuItemIconStyle = 2132017511;
        public static int GnetUserListMenuItemTextStyle = 2132017512;
        public static int GnetUserListMenuSplitStyle = 2132017513;
        public static int GnetWeekName = 2132017514;
        public static int GnetWidget_GifView = 2132017515;
        public static int GnetYellowButtonType = 2132017516;
        /**
         * InputText holds 2132017517, the value right after the last field of the 67-field run.
         */
        public static int InputText = 2132017517;
        /**
         * The ten MaterialAlertDialog_MaterialComponents fields take 2132017518 to 2132017527, and
         * each CenterStacked variant directly follows its plain counterpart.
         */
        public static int MaterialAlertDialog_MaterialComponents = 2132017518;
        public static int MaterialAlertDialog_MaterialComponents_Body_Text = 2132017519;
        public static int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 2132017520;
        public static int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 2132017521;
        public static int MaterialAlertDialog_MaterialComponents_Title_Icon = 2132017522;
        public static int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 2132017523;
        public static int MaterialAlertDialog_MaterialComponents_Title_Panel = 2132017524;
        public static int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 2132017525;
        public static int MaterialAlertDialog_MaterialComponents_Title_Text = 2132017526;
        public static int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 2132017527;
        /**
         * The five Packet fields hold 2132017528 to 2132017532.
         */
        public static int PacketEditTextNumberStyle = 2132017528;
        public static int PacketEditTextStyle = 2132017529;
        public static int PacketTipStyle = 2132017530;
        public static int PacketTitleSize14Style = 2132017531;
        public static int PacketTitleStyle = 2132017532;
        /**
         * The Picture_Theme_ fields, 2132017533 to 2132017536, come before the PictureTheme
         * fields, 2132017537 to 2132017539, in both orders. Here the names that continue with an
         * underscore lead both numerically and in declaration.
         */
        public static int Picture_Theme_AlertDialog = 2132017533;
        public static int Picture_Theme_Dialog = 2132017534;
        public static int Picture_Theme_Dialog_AudioStyle = 2132017535;
        public static int Picture_Theme_Translucent = 2132017536;
        public static int PictureThemeDialogFragmentAnim = 2132017537;
        public static int PictureThemeDialogWindowStyle = 2132017538;
        public static int PictureThemeWindowStyle = 2132017539;
        /**
         * The 14 Platform_ fields hold 2132017540 to 2132017553 in step-by-one order.
         */
        public static int Platform_AppCompat = 2132017540;
        public static int Platform_AppCompat_Light = 2132017541;
        public static int Platform_MaterialComponents = 2132017542;
        public static int Platform_MaterialComponents_Dialog = 2132017543;
        public static int Platform_MaterialComponents_Light = 2132017544;
        public static int Platform_MaterialComponents_Light_Dialog = 2132017545;
        public static int Platform_ThemeOverlay_AppCompat = 2132017546;
        public static int Platform_ThemeOverlay_AppCompat_Dark = 2132017547;
        public static int Platform_ThemeOverlay_AppCompat_Light = 2132017548;
        public static int Platform_V21_AppCompat = 2132017549;
        public static int Platform_V21_AppCompat_Light = 2132017550;
        public static int Platform_V25_AppCompat = 2132017551;
        public static int Platform_V25_AppCompat_Light = 2132017552;
        public static int Platform_Widget_AppCompat_Spinner = 2132017553;
        /**
         * Preference holds 2132017554. The Preference_ fields numbered right after it, 2132017555
         * to 2132017575, are declared only after the PreferenceCategory, PreferenceFragment and
         * PreferenceThemeOverlay names, which hold the later 2132017576 to 2132017584. So here the
         * underscore-continued names come first numerically but last in declaration, the reverse
         * of the Picture_ block above.
         */
        public static int Preference = 2132017554;
        public static int PreferenceCategoryTitleTextStyle = 2132017576;
        public static int PreferenceFragment = 2132017577;
        /**
         * PreferenceFragmentList and its _Material variant hold 2132017579 and 2132017580. Both
         * are declared before PreferenceFragment_Material, which holds the smaller 2132017578.
         */
        public static int PreferenceFragmentList = 2132017579;
        public static int PreferenceFragmentList_Material = 2132017580;
        public static int PreferenceFragment_Material = 2132017578;
        public static int PreferenceSummaryTextStyle = 2132017581;
        public static int PreferenceThemeOverlay = 2132017582;
        public static int PreferenceThemeOverlay_v14 = 2132017583;
        public static int PreferenceThemeOverlay_v14_Material = 2132017584;
        /**
         * Starts the run from 2132017555 that follows Preference's 2132017554 numerically,
         * although 10 fields are declared between the two.
         */
        public static int Preference_Category = 2132017555;
        public static int Preference_Category_Material = 2132017556;
        public static int Preference_CheckBoxPreference = 2132017557;
        public static int Preference_CheckBoxPreference_Material = 2132017558;
        public static int Preference_DialogPreference = 2132017559;
        public static int Preference_DialogPreference_EditTextPreference = 2132017560;
        public static int Preference_DialogPreference_EditTextPreference_Material = 2132017561;
        public static int Preference_DialogPreference_Material = 2132017562;
        public static int Preference_DropDown = 2132017563;
        public static int Preference_DropDown_Material = 2132017564;
        public static int Preference_Information = 2132017565;
        public static int Preference_Information_Material = 2132017566;
        public static int Preference_Material = 2132017567;
        public static int Preference_PreferenceScreen = 2132017568;
        public static int Preference_PreferenceScreen_Material = 2132017569;
        public static int Preference_SeekBarPreference = 2132017570;
        public static int Preference_SeekBarPreference_Material = 2132017571;
        public static int Preference_SwitchPreference = 2132017572;
        /**
         * This field, 2132017574, and its Material variant, 2132017575, are declared ahead of
         * Preference_SwitchPreference_Material. That field holds 2132017573, right after
         * Preference_SwitchPreference's 2132017572.
         */
        public static int Preference_SwitchPreferenceCompat = 2132017574;
        public static int Preference_SwitchPreferenceCompat_Material = 2132017575;
        public static int Preference_SwitchPreference_Material = 2132017573;
        /**
         * Numbering continues here with 2132017585, one past PreferenceThemeOverlay_v14_Material's
         * 2132017584, and follows declaration order through RedPacketTheme at 2132017589.
         */
        public static int ProjectionFullscreenActionBarStyle = 2132017585;
        public static int QSCompActivityTheme = 2132017586;
        public static int QSCompBaseActivityTheme = 2132017587;
        public static int RedPacketAnimation = 2132017588;
        public static int RedPacketTheme = 2132017589;
        public static int RtlOverlay_DialogWindowTitle_AppCompat = 2132017590;
        public static int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2132017591;
        public static int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2132017592;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2132017593;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2132017594;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2132017595;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2132017596;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2132017597;
        public static int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2132017598;
        /**
         * Declared before the five Search_DropDown fields but holds 2132017604, after their
         * 2132017599 to 2132017603.
         */
        public static int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2132017604;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown = 2132017599;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2132017600;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2132017601;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2132017602;
        public static int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2132017603;
        /**
         * The two RtlUnderlay fields hold 2132017605 and 2132017606, continuing right after
         * SearchView_MagIcon.
         */
        public static int RtlUnderlay_Widget_AppCompat_ActionButton = 2132017605;
        public static int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2132017606;
        /**
         * The six ShapeAppearance_MaterialComponents fields, 2132017607 to 2132017612, come before
         * the 15 ShapeAppearanceOverlay fields, 2132017613 to 2132017627, in both orders.
         */
        public static int ShapeAppearance_MaterialComponents = 2132017607;
        public static int ShapeAppearance_MaterialComponents_LargeComponent = 2132017608;
        public static int ShapeAppearance_MaterialComponents_MediumComponent = 2132017609;
        public static int ShapeAppearance_MaterialComponents_SmallComponent = 2132017610;
        public static int ShapeAppearance_MaterialComponents_Test = 2132017611;
        public static int ShapeAppearance_MaterialComponents_Tooltip = 2132017612;
        public static int ShapeAppearanceOverlay = 2132017613;
        public static int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 2132017614;
        public static int ShapeAppearanceOverlay_BottomRightCut = 2132017615;
        public static int ShapeAppearanceOverlay_Cut = 2132017616;
        public static int ShapeAppearanceOverlay_DifferentCornerSize = 2132017617;
        public static int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 2132017618;
        public static int ShapeAppearanceOverlay_MaterialComponents_Chip = 2132017619;
        public static int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 2132017620;
        public static int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 2132017621;
        public static int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2132017622;
        public static int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 2132017623;
        public static int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 2132017624;
        public static int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 2132017625;
        public static int ShapeAppearanceOverlay_TopLeftCut = 2132017626;
        public static int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 2132017627;
        /**
         * The Test_ fields, 2132017628 to 2132017632, come before the TestStyle and TestTheme
         * fields, 2132017633 to 2132017638, in both orders.
         */
        public static int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2132017628;
        public static int Test_Theme_MaterialComponents_MaterialCalendar = 2132017629;
        public static int Test_Widget_MaterialComponents_MaterialCalendar = 2132017630;
        public static int Test_Widget_MaterialComponents_MaterialCalendar_Day = 2132017631;
        public static int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2132017632;
        public static int TestStyleWithLineHeight = 2132017633;
        public static int TestStyleWithLineHeightAppearance = 2132017634;
        public static int TestStyleWithThemeLineHeightAttribute = 2132017635;
        public static int TestStyleWithoutLineHeight = 2132017636;
        public static int TestThemeWithLineHeight = 2132017637;
        public static int TestThemeWithLineHeightDisabled = 2132017638;
        /**
         * The 48 TextAppearance_AppCompat fields run in step-by-one order from 2132017639 to
         * 2132017686.
         */
        public static int TextAppearance_AppCompat = 2132017639;
        public static int TextAppearance_AppCompat_Body1 = 2132017640;
        public static int TextAppearance_AppCompat_Body2 = 2132017641;
        public static int TextAppearance_AppCompat_Button = 2132017642;
        public static int TextAppearance_AppCompat_Caption = 2132017643;
        public static int TextAppearance_AppCompat_Display1 = 2132017644;
        public static int TextAppearance_AppCompat_Display2 = 2132017645;
        public static int TextAppearance_AppCompat_Display3 = 2132017646;
        public static int TextAppearance_AppCompat_Display4 = 2132017647;
        public static int TextAppearance_AppCompat_Headline = 2132017648;
        public static int TextAppearance_AppCompat_Inverse = 2132017649;
        public static int TextAppearance_AppCompat_Large = 2132017650;
        public static int TextAppearance_AppCompat_Large_Inverse = 2132017651;
        public static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2132017652;
        public static int TextAppearance_AppCompat_Light_SearchResult_Title = 2132017653;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2132017654;
        public static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132017655;
        public static int TextAppearance_AppCompat_Medium = 2132017656;
        public static int TextAppearance_AppCompat_Medium_Inverse = 2132017657;
        public static int TextAppearance_AppCompat_Menu = 2132017658;
        public static int TextAppearance_AppCompat_SearchResult_Subtitle = 2132017659;
        public static int TextAppearance_AppCompat_SearchResult_Title = 2132017660;
        public static int TextAppearance_AppCompat_Small = 2132017661;
        public static int TextAppearance_AppCompat_Small_Inverse = 2132017662;
        public static int TextAppearance_AppCompat_Subhead = 2132017663;
        public static int TextAppearance_AppCompat_Subhead_Inverse = 2132017664;
        public static int TextAppearance_AppCompat_Title = 2132017665;
        public static int TextAppearance_AppCompat_Title_Inverse = 2132017666;
        public static int TextAppearance_AppCompat_Tooltip = 2132017667;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132017668;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132017669;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132017670;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title = 2132017671;
        public static int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132017672;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132017673;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2132017674;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2132017675;
        public static int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2132017676;
        public static int TextAppearance_AppCompat_Widget_Button = 2132017677;
        public static int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132017678;
        public static int TextAppearance_AppCompat_Widget_Button_Colored = 2132017679;
        public static int TextAppearance_AppCompat_Widget_Button_Inverse = 2132017680;
        public static int TextAppearance_AppCompat_Widget_DropDownItem = 2132017681;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132017682;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132017683;
        public static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132017684;
        public static int TextAppearance_AppCompat_Widget_Switch = 2132017685;
        public static int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2132017686;
        /**
         * The Compat_Notification fields hold 2132017687 to 2132017696, and the Design fields
         * after them hold 2132017697 to 2132017707.
         */
        public static int TextAppearance_Compat_Notification = 2132017687;
        public static int TextAppearance_Compat_Notification_Info = 2132017688;
        public static int TextAppearance_Compat_Notification_Info_Media = 2132017689;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017690;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2132017691;
        public static int TextAppearance_Compat_Notification_Media = 2132017692;
        public static int TextAppearance_Compat_Notification_Time = 2132017693;
        public static int TextAppearance_Compat_Notification_Time_Media = 2132017694;
        public static int TextAppearance_Compat_Notification_Title = 2132017695;
        public static int TextAppearance_Compat_Notification_Title_Media = 2132017696;
        public static int TextAppearance_Design_CollapsingToolbar_Expanded = 2132017697;
        public static int TextAppearance_Design_Counter = 2132017698;
        public static int TextAppearance_Design_Counter_Overflow = 2132017699;
        public static int TextAppearance_Design_Error = 2132017700;
        public static int TextAppearance_Design_HelperText = 2132017701;
        public static int TextAppearance_Design_Hint = 2132017702;
        public static int TextAppearance_Design_Placeholder = 2132017703;
        public static int TextAppearance_Design_Prefix = 2132017704;
        public static int TextAppearance_Design_Snackbar_Message = 2132017705;
        public static int TextAppearance_Design_Suffix = 2132017706;
        public static int TextAppearance_Design_Tab = 2132017707;
        /**
         * The MaterialCalendarWidget and MaterialComponents text appearances are declared before
         * the MUI ones but numbered after them, holding 2132017722 to 2132017741. The 14 MUI
         * fields below take 2132017708 to 2132017721, right after TextAppearance_Design_Tab's
         * 2132017707.
         */
        public static int TextAppearance_MaterialCalendarWidget_Date = 2132017722;
        public static int TextAppearance_MaterialCalendarWidget_Header = 2132017723;
        public static int TextAppearance_MaterialCalendarWidget_WeekDay = 2132017724;
        public static int TextAppearance_MaterialComponents_Badge = 2132017725;
        public static int TextAppearance_MaterialComponents_Body1 = 2132017726;
        public static int TextAppearance_MaterialComponents_Body2 = 2132017727;
        public static int TextAppearance_MaterialComponents_Button = 2132017728;
        public static int TextAppearance_MaterialComponents_Caption = 2132017729;
        public static int TextAppearance_MaterialComponents_Chip = 2132017730;
        public static int TextAppearance_MaterialComponents_Headline1 = 2132017731;
        public static int TextAppearance_MaterialComponents_Headline2 = 2132017732;
        public static int TextAppearance_MaterialComponents_Headline3 = 2132017733;
        public static int TextAppearance_MaterialComponents_Headline4 = 2132017734;
        public static int TextAppearance_MaterialComponents_Headline5 = 2132017735;
        public static int TextAppearance_MaterialComponents_Headline6 = 2132017736;
        public static int TextAppearance_MaterialComponents_Overline = 2132017737;
        public static int TextAppearance_MaterialComponents_Subtitle1 = 2132017738;
        public static int TextAppearance_MaterialComponents_Subtitle2 = 2132017739;
        public static int TextAppearance_MaterialComponents_TimePicker_Title = 2132017740;
        public static int TextAppearance_MaterialComponents_Tooltip = 2132017741;
        /**
         * Holds 2132017708, the value after TextAppearance_Design_Tab, even though 20 fields are
         * declared between the two.
         */
        public static int TextAppearance_MUI = 2132017708;
        public static int TextAppearance_MUI_Body1 = 2132017709;
        public static int TextAppearance_MUI_Body2 = 2132017710;
        public static int TextAppearance_MUI_Body3 = 2132017711;
        public static int TextAppearance_MUI_Callout = 2132017712;
        public static int TextAppearance_MUI_Caption1 = 2132017713;
        public static int TextAppearance_MUI_Caption2 = 2132017714;
        public static int TextAppearance_MUI_Heading1 = 2132017715;
        public static int TextAppearance_MUI_Heading2 = 2132017716;
        public static int TextAppearance_MUI_LargeTitle = 2132017717;
        public static int TextAppearance_MUI_SubTitle = 2132017718;
        public static int TextAppearance_MUI_Title1 = 2132017719;
        public static int TextAppearance_MUI_Title2 = 2132017720;
        public static int TextAppearance_MUI_Title3 = 2132017721;
        /**
         * The three TextAppearance_Widget_ fields are declared before the WOA fields yet hold the
         * later values 2132017754 to 2132017756. The 12 WOA fields below take 2132017742 to
         * 2132017753.
         */
        public static int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2132017754;
        public static int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2132017755;
        public static int TextAppearance_Widget_AppCompat_Toolbar_Title = 2132017756;
        /**
         * Holds 2132017742, directly after TextAppearance_MaterialComponents_Tooltip's 2132017741.
         */
        public static int TextAppearance_WOA = 2132017742;
        public static int TextAppearance_WOA_Body1 = 2132017743;
        public static int TextAppearance_WOA_Body2 = 2132017744;
        public static int TextAppearance_WOA_Button = 2132017745;
        public static int TextAppearance_WOA_Caption = 2132017746;
        public static int TextAppearance_WOA_Heading = 2132017747;
        public static int TextAppearance_WOA_Headline = 2132017748;
        public static int TextAppearance_WOA_Small = 2132017749;
        public static int TextAppearance_WOA_SubHeading1 = 2132017750;
        public static int TextAppearance_WOA_SubHeading2 = 2132017751;
        public static int TextAppearance_WOA_Title1 = 2132017752;
        public static int TextAppearance_WOA_Title2 = 2132017753;
        /**
         * Holds 2132017757, one past TextAppearance_Widget_AppCompat_Toolbar_Title. The 22
         * Theme_AppCompat fields from here cover 2132017757 to 2132017778.
         */
        public static int Theme_AppCompat = 2132017757;
        public static int Theme_AppCompat_CompactMenu = 2132017758;
        public static int Theme_AppCompat_DayNight = 2132017759;
        public static int Theme_AppCompat_DayNight_DarkActionBar = 2132017760;
        public static int Theme_AppCompat_DayNight_Dialog = 2132017761;
        /**
         * The DialogWhenLarge displacement from the Base_Theme_ block, but two places deep:
         * 2132017764 here, with Dialog_Alert and Dialog_MinWidth below at 2132017762 and
         * 2132017763. This dialog family has no FixedSize variant.
         */
        public static int Theme_AppCompat_DayNight_DialogWhenLarge = 2132017764;
        public static int Theme_AppCompat_DayNight_Dialog_Alert = 2132017762;
        public static int Theme_AppCompat_DayNight_Dialog_MinWidth = 2132017763;
        public static int Theme_AppCompat_DayNight_NoActionBar = 2132017765;
        public static int Theme_AppCompat_Dialog = 2132017766;
        /**
         * The same two-place swap for the plain AppCompat dialog: 2132017769 here, with
         * Dialog_Alert and Dialog_MinWidth below at 2132017767 and 2132017768.
         */
        public static int Theme_AppCompat_DialogWhenLarge = 2132017769;
        public static int Theme_AppCompat_Dialog_Alert = 2132017767;
        public static int Theme_AppCompat_Dialog_MinWidth = 2132017768;
        public static int Theme_AppCompat_Empty = 2132017770;
        public static int Theme_AppCompat_Light = 2132017771;
        public static int Theme_AppCompat_Light_DarkActionBar = 2132017772;
        public static int Theme_AppCompat_Light_Dialog = 2132017773;
        /**
         * The same swap for the Light dialog: 2132017776 here, with its two variants below at
         * 2132017774 and 2132017775.
         */
        public static int Theme_AppCompat_Light_DialogWhenLarge = 2132017776;
        public static int Theme_AppCompat_Light_Dialog_Alert = 2132017774;
        public static int Theme_AppCompat_Light_Dialog_MinWidth = 2132017775;
        public static int Theme_AppCompat_Light_NoActionBar = 2132017777;
        public static int Theme_AppCompat_NoActionBar = 2132017778;
        /**
         * The six Theme_Design fields hold 2132017779 to 2132017784 in order.
         */
        public static int Theme_Design = 2132017779;
        public static int Theme_Design_BottomSheetDialog = 2132017780;
        public static int Theme_Design_Light = 2132017781;
        public static int Theme_Design_Light_BottomSheetDialog = 2132017782;
        public static int Theme_Design_Light_NoActionBar = 2132017783;
        public static int Theme_Design_NoActionBar = 2132017784;
        /**
         * The 49 Theme_MaterialComponents fields cover 2132017785 to 2132017833. DialogWhenLarge
         * is displaced three times, once each for the DayNight, plain and Light dialog families.
         */
        public static int Theme_MaterialComponents = 2132017785;
        public static int Theme_MaterialComponents_BottomSheetDialog = 2132017786;
        public static int Theme_MaterialComponents_Bridge = 2132017787;
        public static int Theme_MaterialComponents_CompactMenu = 2132017788;
        public static int Theme_MaterialComponents_DayNight = 2132017789;
        public static int Theme_MaterialComponents_DayNight_BottomSheetDialog = 2132017790;
        public static int Theme_MaterialComponents_DayNight_Bridge = 2132017791;
        public static int Theme_MaterialComponents_DayNight_DarkActionBar = 2132017792;
        public static int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 2132017793;
        public static int Theme_MaterialComponents_DayNight_Dialog = 2132017794;
        /**
         * Seven dialog variants, Dialog_Alert through Dialog_MinWidth_Bridge, are declared below
         * this field but hold 2132017795 to 2132017801, before its 2132017802.
         */
        public static int Theme_MaterialComponents_DayNight_DialogWhenLarge = 2132017802;
        public static int Theme_MaterialComponents_DayNight_Dialog_Alert = 2132017795;
        public static int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 2132017796;
        public static int Theme_MaterialComponents_DayNight_Dialog_Bridge = 2132017797;
        public static int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 2132017798;
        public static int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 2132017799;
        public static int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 2132017800;
        public static int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 2132017801;
        public static int Theme_MaterialComponents_DayNight_NoActionBar = 2132017803;
        public static int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 2132017804;
        public static int Theme_MaterialComponents_Dialog = 2132017805;
        /**
         * Again seven variants declared below hold 2132017806 to 2132017812, all before this
         * field's 2132017813.
         */
        public static int Theme_MaterialComponents_DialogWhenLarge = 2132017813;
        public static int Theme_MaterialComponents_Dialog_Alert = 2132017806;
        public static int Theme_MaterialComponents_Dialog_Alert_Bridge = 2132017807;
        public static int Theme_MaterialComponents_Dialog_Bridge = 2132017808;
        public static int Theme_MaterialComponents_Dialog_FixedSize = 2132017809;
        public static int Theme_MaterialComponents_Dialog_FixedSize_Bridge = 2132017810;
        public static int Theme_MaterialComponents_Dialog_MinWidth = 2132017811;
        public static int Theme_MaterialComponents_Dialog_MinWidth_Bridge = 2132017812;
        public static int Theme_MaterialComponents_Light = 2132017814;
        public static int Theme_MaterialComponents_Light_BarSize = 2132017815;
        public static int Theme_MaterialComponents_Light_BottomSheetDialog = 2132017816;
        public static int Theme_MaterialComponents_Light_Bridge = 2132017817;
        public static int Theme_MaterialComponents_Light_DarkActionBar = 2132017818;
        public static int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017819;
        public static int Theme_MaterialComponents_Light_Dialog = 2132017820;
        /**
         * The Light case: 2132017828 here, after the seven variants' 2132017821 to 2132017827.
         */
        public static int Theme_MaterialComponents_Light_DialogWhenLarge = 2132017828;
        public static int Theme_MaterialComponents_Light_Dialog_Alert = 2132017821;
        public static int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = 2132017822;
        public static int Theme_MaterialComponents_Light_Dialog_Bridge = 2132017823;
        public static int Theme_MaterialComponents_Light_Dialog_FixedSize = 2132017824;
        public static int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = 2132017825;
        public static int Theme_MaterialComponents_Light_Dialog_MinWidth = 2132017826;
        public static int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = 2132017827;
        public static int Theme_MaterialComponents_Light_LargeTouch = 2132017829;
        public static int Theme_MaterialComponents_Light_NoActionBar = 2132017830;
        public static int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2132017831;
        public static int Theme_MaterialComponents_NoActionBar = 2132017832;
        public static int Theme_MaterialComponents_NoActionBar_Bridge = 2132017833;
        /**
         * Holds 2132017834, after every Theme_MaterialComponents field and directly before the
         * ThemeOverlay_ fields.
         */
        public static int Theme_MyApp = 2132017834;
        /**
         * The 48 ThemeOverlay_ fields hold 2132017835 to 2132017882 in declaration order. At this
         * level both orders put Theme_ before ThemeOverlay_, whereas the Base_ block declared its
         * overlays first but numbered them after its themes.
         */
        public static int ThemeOverlay_AppCompat = 2132017835;
        public static int ThemeOverlay_AppCompat_ActionBar = 2132017836;
        public static int ThemeOverlay_AppCompat_Dark = 2132017837;
        public static int ThemeOverlay_AppCompat_Dark_ActionBar = 2132017838;
        public static int ThemeOverlay_AppCompat_DayNight = 2132017839;
        public static int ThemeOverlay_AppCompat_DayNight_ActionBar = 2132017840;
        public static int ThemeOverlay_AppCompat_Dialog = 2132017841;
        public static int ThemeOverlay_AppCompat_Dialog_Alert = 2132017842;
        public static int ThemeOverlay_AppCompat_Light = 2132017843;
        public static int ThemeOverlay_Design_TextInputEditText = 2132017844;
        public static int ThemeOverlay_MaterialComponents = 2132017845;
        public static int ThemeOverlay_MaterialComponents_ActionBar = 2132017846;
        public static int ThemeOverlay_MaterialComponents_ActionBar_Primary = 2132017847;
        public static int ThemeOverlay_MaterialComponents_ActionBar_Surface = 2132017848;
        public static int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 2132017849;
        public static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 2132017850;
        public static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2132017851;
        public static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2132017852;
        public static int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2132017853;
        public static int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 2132017854;
        public static int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 2132017855;
        public static int ThemeOverlay_MaterialComponents_BottomSheetDialog = 2132017856;
        public static int ThemeOverlay_MaterialComponents_Dark = 2132017857;
        public static int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2132017858;
        public static int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 2132017859;
        public static int ThemeOverlay_MaterialComponents_Dialog = 2132017860;
        public static int ThemeOverlay_MaterialComponents_Dialog_Alert = 2132017861;
        public static int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2132017862;
        public static int ThemeOverlay_MaterialComponents_Light = 2132017863;
        public static int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2132017864;
        public static int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2132017865;
        public static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 2132017866;
        public static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 2132017867;
        public static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 2132017868;
        public static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 2132017869;
        public static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 2132017870;
        public static int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 2132017871;
        public static int ThemeOverlay_MaterialComponents_MaterialCalendar = 2132017872;
        public static int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 2132017873;
        public static int ThemeOverlay_MaterialComponents_TextInputEditText = 2132017874;
        public static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2132017875;
        public static int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2132017876;
        public static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2132017877;
        public static int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2132017878;
        public static int ThemeOverlay_MaterialComponents_TimePicker = 2132017879;
        public static int ThemeOverlay_MaterialComponents_TimePicker_Display = 2132017880;
        public static int ThemeOverlay_MaterialComponents_Toolbar_Primary = 2132017881;
        public static int ThemeOverlay_MaterialComponents_Toolbar_Surface = 2132017882;
        /**
         * Holds 2132017883, after all 48 underscore-continued ThemeOverlay_ names.
         */
        public static int ThemeOverlayColorAccentRed = 2132017883;
        /**
         * The 73 Widget_AppCompat_ fields cover 2132017884 to 2132017956.
         */
        public static int Widget_AppCompat_ActionBar = 2132017884;
        public static int Widget_AppCompat_ActionBar_Solid = 2132017885;
        public static int Widget_AppCompat_ActionBar_TabBar = 2132017886;
        public static int Widget_AppCompat_ActionBar_TabText = 2132017887;
        public static int Widget_AppCompat_ActionBar_TabView = 2132017888;
        public static int Widget_AppCompat_ActionButton = 2132017889;
        public static int Widget_AppCompat_ActionButton_CloseMode = 2132017890;
        public static int Widget_AppCompat_ActionButton_Overflow = 2132017891;
        public static int Widget_AppCompat_ActionMode = 2132017892;
        public static int Widget_AppCompat_ActivityChooserView = 2132017893;
        public static int Widget_AppCompat_AutoCompleteTextView = 2132017894;
        public static int Widget_AppCompat_Button = 2132017895;
        /**
         * As with the Base_ widgets, ButtonBar and ButtonBar_AlertDialog are declared before the
         * five Button_ variants. They hold 2132017901 and 2132017902, after the variants'
         * 2132017896 to 2132017900.
         */
        public static int Widget_AppCompat_ButtonBar = 2132017901;
        public static int Widget_AppCompat_ButtonBar_AlertDialog = 2132017902;
        public static int Widget_AppCompat_Button_Borderless = 2132017896;
        public static int Widget_AppCompat_Button_Borderless_Colored = 2132017897;
        public static int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2132017898;
        public static int Widget_AppCompat_Button_Colored = 2132017899;
        public static int Widget_AppCompat_Button_Small = 2132017900;
        /**
         * Declaration and numbering agree again from here, starting at 2132017903.
         */
        public static int Widget_AppCompat_CompoundButton_CheckBox = 2132017903;
        public static int Widget_AppCompat_CompoundButton_RadioButton = 2132017904;
        public static int Widget_AppCompat_CompoundButton_Switch = 2132017905;
        public static int Widget_AppCompat_DrawerArrowToggle = 2132017906;
        public static int Widget_AppCompat_DropDownItem_Spinner = 2132017907;
        public static int Widget_AppCompat_EditText = 2132017908;
        public static int Widget_AppCompat_ImageButton = 2132017909;
        public static int Widget_AppCompat_Light_ActionBar = 2132017910;
        public static int Widget_AppCompat_Light_ActionBar_Solid = 2132017911;
        public static int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2132017912;
        public static int Widget_AppCompat_Light_ActionBar_TabBar = 2132017913;
        public static int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2132017914;
        public static int Widget_AppCompat_Light_ActionBar_TabText = 2132017915;
        public static int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2132017916;
        public static int Widget_AppCompat_Light_ActionBar_TabView = 2132017917;
        public static int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2132017918;
        public static int Widget_AppCompat_Light_ActionButton = 2132017919;
        public static int Widget_AppCompat_Light_ActionButton_CloseMode = 2132017920;
        public static int Widget_AppCompat_Light_ActionButton_Overflow = 2132017921;
        public static int Widget_AppCompat_Light_ActionMode_Inverse = 2132017922;
        public static int Widget_AppCompat_Light_ActivityChooserView = 2132017923;
        public static int Widget_AppCompat_Light_AutoCompleteTextView = 2132017924;
        public static int Widget_AppCompat_Light_DropDownItem_Spinner = 2132017925;
        public static int Widget_AppCompat_Light_ListPopupWindow = 2132017926;
        public static int Widget_AppCompat_Light_ListView_DropDown = 2132017927;
        public static int Widget_AppCompat_Light_PopupMenu = 2132017928;
        public static int Widget_AppCompat_Light_PopupMenu_Overflow = 2132017929;
        public static int Widget_AppCompat_Light_SearchView = 2132017930;
        public static int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2132017931;
        public static int Widget_AppCompat_ListMenuView = 2132017932;
        public static int Widget_AppCompat_ListPopupWindow = 2132017933;
        public static int Widget_AppCompat_ListView = 2132017934;
        public static int Widget_AppCompat_ListView_DropDown = 2132017935;
        public static int Widget_AppCompat_ListView_Menu = 2132017936;
        public static int Widget_AppCompat_PopupMenu = 2132017937;
        public static int Widget_AppCompat_PopupMenu_Overflow = 2132017938;
        public static int Widget_AppCompat_PopupWindow = 2132017939;
        public static int Widget_AppCompat_ProgressBar = 2132017940;
        public static int Widget_AppCompat_ProgressBar_Horizontal = 2132017941;
        public static int Widget_AppCompat_RatingBar = 2132017942;
        public static int Widget_AppCompat_RatingBar_Indicator = 2132017943;
        public static int Widget_AppCompat_RatingBar_Small = 2132017944;
        public static int Widget_AppCompat_SearchView = 2132017945;
        public static int Widget_AppCompat_SearchView_ActionBar = 2132017946;
        public static int Widget_AppCompat_SeekBar = 2132017947;
        public static int Widget_AppCompat_SeekBar_Discrete = 2132017948;
        public static int Widget_AppCompat_Spinner = 2132017949;
        public static int Widget_AppCompat_Spinner_DropDown = 2132017950;
        public static int Widget_AppCompat_Spinner_DropDown_ActionBar = 2132017951;
        public static int Widget_AppCompat_Spinner_Underlined = 2132017952;
        public static int Widget_AppCompat_TextView = 2132017953;
        public static int Widget_AppCompat_TextView_SpinnerItem = 2132017954;
        public static int Widget_AppCompat_Toolbar = 2132017955;
        public static int Widget_AppCompat_Toolbar_Button_Navigation = 2132017956;
        /**
         * The Widget_Compat fields hold 2132017957 and 2132017958, and the 11 Widget_Design fields
         * after them hold 2132017959 to 2132017969.
         */
        public static int Widget_Compat_NotificationActionContainer = 2132017957;
        public static int Widget_Compat_NotificationActionText = 2132017958;
        public static int Widget_Design_AppBarLayout = 2132017959;
        public static int Widget_Design_BottomNavigationView = 2132017960;
        public static int Widget_Design_BottomSheet_Modal = 2132017961;
        public static int Widget_Design_CollapsingToolbar = 2132017962;
        public static int Widget_Design_FloatingActionButton = 2132017963;
        public static int Widget_Design_NavigationView = 2132017964;
        public static int Widget_Design_ScrimInsetsFrameLayout = 2132017965;
        public static int Widget_Design_Snackbar = 2132017966;
        public static int Widget_Design_TabLayout = 2132017967;
        public static int Widget_Design_TextInputEditText = 2132017968;
        public static int Widget_Design_TextInputLayout = 2132017969;
        /**
         * The 119 Widget_MaterialComponents fields run in step-by-one order from 2132017970 to
         * 2132018088.
         */
        public static int Widget_MaterialComponents_ActionBar_Primary = 2132017970;
        public static int Widget_MaterialComponents_ActionBar_PrimarySurface = 2132017971;
        public static int Widget_MaterialComponents_ActionBar_Solid = 2132017972;
        public static int Widget_MaterialComponents_ActionBar_Surface = 2132017973;
        public static int Widget_MaterialComponents_AppBarLayout_Primary = 2132017974;
        public static int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 2132017975;
        public static int Widget_MaterialComponents_AppBarLayout_Surface = 2132017976;
        public static int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 2132017977;
        public static int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2132017978;
        public static int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2132017979;
        public static int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2132017980;
        public static int Widget_MaterialComponents_Badge = 2132017981;
        public static int Widget_MaterialComponents_BottomAppBar = 2132017982;
        public static int Widget_MaterialComponents_BottomAppBar_Colored = 2132017983;
        public static int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 2132017984;
        public static int Widget_MaterialComponents_BottomNavigationView = 2132017985;
        public static int Widget_MaterialComponents_BottomNavigationView_Colored = 2132017986;
        public static int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 2132017987;
        public static int Widget_MaterialComponents_BottomSheet = 2132017988;
        public static int Widget_MaterialComponents_BottomSheet_Modal = 2132017989;
        public static int Widget_MaterialComponents_Button = 2132017990;
        public static int Widget_MaterialComponents_Button_Icon = 2132017991;
        public static int Widget_MaterialComponents_Button_OutlinedButton = 2132017992;
        public static int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2132017993;
        public static int Widget_MaterialComponents_Button_TextButton = 2132017994;
        public static int Widget_MaterialComponents_Button_TextButton_Dialog = 2132017995;
        public static int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 2132017996;
        public static int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2132017997;
        public static int Widget_MaterialComponents_Button_TextButton_Icon = 2132017998;
        public static int Widget_MaterialComponents_Button_TextButton_Snackbar = 2132017999;
        public static int Widget_MaterialComponents_Button_UnelevatedButton = 2132018000;
        public static int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2132018001;
        public static int Widget_MaterialComponents_CardView = 2132018002;
        public static int Widget_MaterialComponents_CheckedTextView = 2132018003;
        public static int Widget_MaterialComponents_Chip_Action = 2132018004;
        public static int Widget_MaterialComponents_Chip_Choice = 2132018005;
        public static int Widget_MaterialComponents_Chip_Entry = 2132018006;
        public static int Widget_MaterialComponents_Chip_Filter = 2132018007;
        public static int Widget_MaterialComponents_ChipGroup = 2132018008;
        public static int Widget_MaterialComponents_CircularProgressIndicator = 2132018009;
        public static int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = 2132018010;
        public static int Widget_MaterialComponents_CircularProgressIndicator_Medium = 2132018011;
        public static int Widget_MaterialComponents_CircularProgressIndicator_Small = 2132018012;
        public static int Widget_MaterialComponents_CollapsingToolbar = 2132018013;
        public static int Widget_MaterialComponents_CompoundButton_CheckBox = 2132018014;
        public static int Widget_MaterialComponents_CompoundButton_RadioButton = 2132018015;
        public static int Widget_MaterialComponents_CompoundButton_Switch = 2132018016;
        public static int Widget_MaterialComponents_ExtendedFloatingActionButton = 2132018017;
        public static int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2132018018;
        public static int Widget_MaterialComponents_FloatingActionButton = 2132018019;
        public static int Widget_MaterialComponents_Light_ActionBar_Solid = 2132018020;
        public static int Widget_MaterialComponents_LinearProgressIndicator = 2132018021;
        public static int Widget_MaterialComponents_MaterialButtonToggleGroup = 2132018022;
        /**
         * The 22 MaterialCalendar widget styles from here fill 2132018023 to 2132018044 within
         * that run.
         */
        public static int Widget_MaterialComponents_MaterialCalendar = 2132018023;
        public static int Widget_MaterialComponents_MaterialCalendar_Day = 2132018024;
        public static int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 2132018025;
        public static int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2132018026;
        public static int Widget_MaterialComponents_MaterialCalendar_Day_Today = 2132018027;
        public static int Widget_MaterialComponents_MaterialCalendar_DayTextView = 2132018028;
        public static int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 2132018029;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = 2132018030;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 2132018031;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 2132018032;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 2132018033;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 2132018034;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 2132018035;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 2132018036;
        public static int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 2132018037;
        public static int Widget_MaterialComponents_MaterialCalendar_Item = 2132018038;
        public static int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = 2132018039;
        public static int Widget_MaterialComponents_MaterialCalendar_MonthTextView = 2132018040;
        public static int Widget_MaterialComponents_MaterialCalendar_Year = 2132018041;
        public static int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 2132018042;
        public static int Widget_MaterialComponents_MaterialCalendar_Year_Today = 2132018043;
        public static int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = 2132018044;
        public static int Widget_MaterialComponents_NavigationRailView = 2132018045;
        public static int Widget_MaterialComponents_NavigationRailView_Colored = 2132018046;
        public static int Widget_MaterialComponents_NavigationRailView_Colored_Compact = 2132018047;
        public static int Widget_MaterialComponents_NavigationRailView_Compact = 2132018048;
        public static int Widget_MaterialComponents_NavigationRailView_PrimarySurface = 2132018049;
        public static int Widget_MaterialComponents_NavigationView = 2132018050;
        public static int Widget_MaterialComponents_PopupMenu = 2132018051;
        public static int Widget_MaterialComponents_PopupMenu_ContextMenu = 2132018052;
        public static int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2132018053;
        public static int Widget_MaterialComponents_PopupMenu_Overflow = 2132018054;
        public static int Widget_MaterialComponents_ProgressIndicator = 2132018055;
        public static int Widget_MaterialComponents_ShapeableImageView = 2132018056;
        public static int Widget_MaterialComponents_Slider = 2132018057;
        public static int Widget_MaterialComponents_Snackbar = 2132018058;
        public static int Widget_MaterialComponents_Snackbar_FullWidth = 2132018059;
        public static int Widget_MaterialComponents_Snackbar_TextView = 2132018060;
        public static int Widget_MaterialComponents_TabLayout = 2132018061;
        public static int Widget_MaterialComponents_TabLayout_Colored = 2132018062;
        public static int Widget_MaterialComponents_TabLayout_PrimarySurface = 2132018063;
        public static int Widget_MaterialComponents_TextInputEditText_FilledBox = 2132018064;
        public static int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2132018065;
        public static int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2132018066;
        public static int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2132018067;
        public static int Widget_MaterialComponents_TextInputLayout_FilledBox = 2132018068;
        public static int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2132018069;
        public static int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 2132018070;
        public static int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 2132018071;
        public static int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2132018072;
        public static int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2132018073;
        public static int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 2132018074;
        public static int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 2132018075;
        public static int Widget_MaterialComponents_TextView = 2132018076;
        public static int Widget_MaterialComponents_TimePicker = 2132018077;
        public static int Widget_MaterialComponents_TimePicker_Button = 2132018078;
        public static int Widget_MaterialComponents_TimePicker_Clock = 2132018079;
        public static int Widget_MaterialComponents_TimePicker_Display = 2132018080;
        public static int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = 2132018081;
        public static int Widget_MaterialComponents_TimePicker_ImageButton = 2132018082;
        public static int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = 2132018083;
        public static int Widget_MaterialComponents_Toolbar = 2132018084;
        public static int Widget_MaterialComponents_Toolbar_Primary = 2132018085;
        public static int Widget_MaterialComponents_Toolbar_PrimarySurface = 2132018086;
        public static int Widget_MaterialComponents_Toolbar_Surface = 2132018087;
        public static int Widget_MaterialComponents_Tooltip = 2132018088;
        /**
         * Holds 2132018089 and is the last name starting with a capital letter. Every capitalised
         * name holds a lower value than every name with a lower-case initial, and both orders
         * agree on that split.
         */
        public static int Widget_Support_CoordinatorLayout = 2132018089;
        /**
         * The 113 fields with a lower-case initial run from 2132018090 to 2132018202 in
         * declaration order.
         */
        public static int activity_animation = 2132018090;
        public static int app_dialog_translucent_style = 2132018091;
        public static int calendar_CalendarViewStyle = 2132018092;
        public static int calendar_MonthViewPagerStyle = 2132018093;
        public static int calendar_SimpleCalendarViewIconStyle = 2132018094;
        public static int calendar_WeekBarDivLineStyle = 2132018095;
        public static int calendar_WeekBarTextStyle = 2132018096;
        public static int dialog_base_style = 2132018097;
        public static int dialog_translucent_push_animations = 2132018098;
        /**
         * The divider style whose name continues with a capital letter, 2132018099, precedes the
         * two names continuing with an underscore, 2132018100 and 2132018101, in both orders.
         */
        public static int gnetDividerStyle = 2132018099;
        public static int gnet_FloatWindowAnimation = 2132018100;
        public static int gnet_dialog_change_clarity = 2132018101;
        /**
         * Among the meetingbase_ names, capitalised continuations come before lower-case ones in
         * both orders. The two D-names hold 2132018102 and 2132018103, ahead of
         * meetingbase_bottom_DialogStyle at 2132018104.
         */
        public static int meetingbase_DialogStyle = 2132018102;
        public static int meetingbase_Divider_Horizontal = 2132018103;
        public static int meetingbase_bottom_DialogStyle = 2132018104;
        public static int meetingbase_bottom_dialog_anim_style = 2132018105;
        public static int meetingbase_center_dialog_anim_style = 2132018106;
        public static int meetingbase_full_dialog = 2132018107;
        public static int meetingbase_loading_view_style = 2132018108;
        public static int meetingbase_public_view_ripple_border_style = 2132018109;
        public static int meetingbase_public_view_ripple_borderless_style = 2132018110;
        /**
         * Spelled with a capital K, this field holds 2132018111 and sits before all 26 meetingsdk_
         * names, 2132018112 to 2132018137. That matches capital K coming before lower-case k in
         * character order.
         */
        public static int meetingsdK_check_box = 2132018111;
        public static int meetingsdk_AppTheme = 2132018112;
        public static int meetingsdk_AppTheme_NoActionBar = 2132018113;
        public static int meetingsdk_AppTheme_NoActionBar_WhiteStatusBar = 2132018114;
        public static int meetingsdk_Button_Normal = 2132018115;
        public static int meetingsdk_Button_Unable = 2132018116;
        public static int meetingsdk_CropImageTheme = 2132018117;
        public static int meetingsdk_Divider_Horizontal = 2132018118;
        public static int meetingsdk_Divider_Vertical = 2132018119;
        public static int meetingsdk_Text_Center = 2132018120;
        public static int meetingsdk_Text_CenterVertical = 2132018121;
        public static int meetingsdk_activity_animation = 2132018122;
        public static int meetingsdk_activity_bg_trans = 2132018123;
        public static int meetingsdk_caption_textview = 2132018124;
        public static int meetingsdk_commentBottomSheetStyle = 2132018125;
        public static int meetingsdk_content_editText = 2132018126;
        public static int meetingsdk_editText = 2132018127;
        public static int meetingsdk_hot_word_item = 2132018128;
        public static int meetingsdk_red_bubble_view_style = 2132018129;
        public static int meetingsdk_red_tab_view_style = 2132018130;
        public static int meetingsdk_s_false = 2132018131;
        public static int meetingsdk_s_true = 2132018132;
        public static int meetingsdk_speech_activity_theme = 2132018133;
        public static int meetingsdk_tablayout = 2132018134;
        public static int meetingsdk_transparent_NoActionBar = 2132018135;
        public static int meetingsdk_view_ripple_border_style = 2132018136;
        public static int meetingsdk_view_ripple_borderless_style = 2132018137;
        /**
         * The four permission_ fields hold 2132018138 to 2132018141.
         */
        public static int permission_item = 2132018138;
        public static int permission_line = 2132018139;
        public static int permission_name = 2132018140;
        public static int permission_switch = 2132018141;
        public static int picture_WeChat_style = 2132018142;
        public static int picture_default_style = 2132018143;
        public static int protocol_menu = 2132018144;
        public static int public_bottom_dialog = 2132018145;
        public static int public_view_ripple_border_style = 2132018146;
        public static int public_view_ripple_borderless_style = 2132018147;
        public static int share_dialog_item = 2132018148;
        public static int share_dialog_item_icon = 2132018149;
        public static int share_dialog_item_txt = 2132018150;
        /**
         * The five top_bar fields hold 2132018151 to 2132018155, with the base name ahead of its
         * underscore variants.
         */
        public static int top_bar = 2132018151;
        public static int top_bar_back = 2132018152;
        public static int top_bar_back_black = 2132018153;
        public static int top_bar_back_grey = 2132018154;
        public static int top_bar_title = 2132018155;
        /**
         * The six ucrop_ fields hold 2132018156 to 2132018161.
         */
        public static int ucrop_ImageViewWidgetIcon = 2132018156;
        public static int ucrop_TextViewCropAspectRatio = 2132018157;
        public static int ucrop_TextViewWidget = 2132018158;
        public static int ucrop_TextViewWidgetText = 2132018159;
        public static int ucrop_WrapperIconState = 2132018160;
        public static int ucrop_WrapperRotateButton = 2132018161;
        /**
         * The 27 fields from here through the second ripple style below take 2132018162 to
         * 2132018188 in declaration order.
         */
        public static int wpsyunsdk_Animations = 2132018162;
        public static int wpsyunsdk_Animations_push_lollipop = 2132018163;
        public static int wpsyunsdk_AppTheme = 2132018164;
        public static int wpsyunsdk_AppTheme_NoActionBar = 2132018165;
        public static int wpsyunsdk_Transluent = 2132018166;
        public static int wpsyunsdk_dialog_base_style = 2132018167;
        public static int wpsyunsdk_dialog_login_protocol_detail_webview = 2132018168;
        public static int wpsyunsdk_dialog_login_webview = 2132018169;
        public static int wpsyunsdk_dialog_translucent_push_animations = 2132018170;
        public static int wpsyunsdk_dialog_translucent_style = 2132018171;
        public static int wpsyunsdk_login_bottom_item = 2132018172;
        public static int wpsyunsdk_login_bottom_item_icon = 2132018173;
        public static int wpsyunsdk_login_bottom_item_txt = 2132018174;
        public static int wpsyunsdk_login_bottom_prompt = 2132018175;
        public static int wpsyunsdk_login_bottom_prompt_link = 2132018176;
        public static int wpsyunsdk_login_clear_icon = 2132018177;
        public static int wpsyunsdk_login_edit_text = 2132018178;
        public static int wpsyunsdk_login_register = 2132018179;
        public static int wpsyunsdk_material_progressbar_cycle = 2132018180;
        public static int wpsyunsdk_toolbar = 2132018181;
        public static int wpsyunsdk_toolbar_back = 2132018182;
        public static int wpsyunsdk_toolbar_back_grey = 2132018183;
        public static int wpsyunsdk_toolbar_shadow = 2132018184;
        public static int wpsyunsdk_toolbar_title = 2132018185;
        public static int wpsyunsdk_toolbar_title_left = 2132018186;
        public static int wpsyunsdk_view_ripple_border_style = 2132018187;
        public static int wpsyunsdk_view_ripple_borderless_style = 2132018188;
        /**
         * The 13 wui fields hold 2132018189 to 2132018201.
         */
        public static int wuiBottomSheetStyle = 2132018189;
        public static int wuiBottomSheetStyleWrapper = 2132018190;
        public static int wuiButton = 2132018191;
        public static int wuiClickable = 2132018192;
        public static int wuiClickableBorderless = 2132018193;
        public static int wuiHorizontalProgress = 2132018194;
        public static int wuiHorizontalRectangleProgress = 2132018195;
        public static int wuiMediaPreviewStyle = 2132018196;
        public static int wuiNoAnimation = 2132018197;
        public static int wuiPopupAnimation = 2132018198;
        public static int wuiPopupMenu = 2132018199;
        public static int wuiRoundShapeCycleStyleFourDp = 2132018200;
        public static int wuiSwitchStyle = 2132018201;
        /**
         * Last field and highest value, 2132018202. That is 1050 above ActionButtonStyle's
         * 2132017152, so the 1051 fields sit in a span of exactly 1051 values.
         */
        public static int zxing_CaptureTheme = 2132018202;

        /**
         * Private and empty, so no instance can be created from outside this class, and all use
         * goes through the static fields.
         */
        private R$style() {
        }
}
