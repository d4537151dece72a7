/*
 * Maps each of 393 names to its own int identifier through public static fields of one final
 * class, with no methods and no other state. The values start at 0x7f0a03bc on fl_user_big and
 * rise by exactly one per field, in declaration order and with no gaps, down to 0x7f0a0544 on
 * gnet_comment_color_recycler, so no two names share a number. Other code gets an identifier by
 * reading a field, for example R$id.fl_web, and no call order is involved.
 */
package cn.norvavio.yun;

/**
 * Every field is static but not final, so none of them is a compile-time constant. That means they
 * cannot be used as switch case labels or as annotation values, and each use reads the field at
 * run time. An assignment anywhere in the program would change the value that every later reader
 * sees. The class has no state beyond these fields, so nothing needs an instance of it.
 */
public final class R$id {
    /**
     * This is the first and lowest value in the run. The field at zero-based position k holds
     * 0x7f0a03bc + k. For example, fl_web_container is at position 9, so it holds 0x7f0a03bc + 9 =
     * 0x7f0a03c5, which matches its declaration below.
     */
    public static int fl_user_big = 0x7f0a03bc;

    public static int fl_user_list_container = 0x7f0a03bd;

    public static int fl_user_usage_container = 0x7f0a03be;

    public static int fl_video_container = 0x7f0a03bf;

    public static int fl_video_mask = 0x7f0a03c0;

    public static int fl_viewpager_container = 0x7f0a03c1;

    public static int fl_voiceprint_multi_match = 0x7f0a03c2;

    public static int fl_wait_meeting = 0x7f0a03c3;

    /**
     * fl_web and fl_web_container are two separate identifiers, 0x7f0a03c4 and 0x7f0a03c5. A name
     * that is a prefix of another sorts first, so fl_web comes directly before the longer name.
     */
    public static int fl_web = 0x7f0a03c4;

    public static int fl_web_container = 0x7f0a03c5;

    /**
     * flex_end follows fl_web_container because the names are ordered by character code, and
     * underscore (0x5f) sorts before lowercase e (0x65). The rising values follow this name order.
     * A new name that should keep the pattern belongs where this comparison places it, and it must
     * not reuse a number already held by another field.
     */
    public static int flex_end = 0x7f0a03c6;

    public static int flex_start = 0x7f0a03c7;

    public static int flip = 0x7f0a03c8;

    public static int floatInteraction = 0x7f0a03c9;

    public static int floating = 0x7f0a03ca;

    public static int folder_list = 0x7f0a03cb;

    public static int font_size_preview_titleBar = 0x7f0a03cc;

    public static int font_size_view_container = 0x7f0a03cd;

    public static int forever = 0x7f0a03ce;

    public static int fountain_pen = 0x7f0a03cf;

    /**
     * fragment_container and fragment_container_view_tag are unrelated numbers, 0x7f0a03d0 and
     * 0x7f0a03d1. The shared prefix only decides their order; code matching one does not match the
     * other.
     */
    public static int fragment_container = 0x7f0a03d0;

    public static int fragment_container_view_tag = 0x7f0a03d1;

    public static int fragment_detail_popup = 0x7f0a03d2;

    public static int frameContent = 0x7f0a03d3;

    /**
     * fraudTip and fraud_tip are separate fields with different values, 0x7f0a03d4 and 0x7f0a03d5,
     * not aliases of one identifier. A comparison against one never succeeds for the other, so
     * code must use the exact spelling that the other side uses.
     */
    public static int fraudTip = 0x7f0a03d4;

    public static int fraud_tip = 0x7f0a03d5;

    public static int free_scroll_ppt_item_switch_view = 0x7f0a03d6;

    public static int friday = 0x7f0a03d7;

    public static int front = 0x7f0a03d8;

    public static int frost = 0x7f0a03d9;

    public static int fsv_font_size = 0x7f0a03da;

    public static int fsv_font_size_container = 0x7f0a03db;

    public static int gent_alert_icon = 0x7f0a03dc;

    public static int gent_share_audio_icon = 0x7f0a03dd;

    public static int gent_share_audio_text = 0x7f0a03de;

    public static int gent_stop_share_icon = 0x7f0a03df;

    public static int gent_stop_share_text = 0x7f0a03e0;

    public static int gent_tv_line = 0x7f0a03e1;

    public static int ghost_view = 0x7f0a03e2;

    public static int ghost_view_holder = 0x7f0a03e3;

    /**
     * gl, gl2 and glWifiCheckProgress sort in that order: the shortest prefix comes first, and the
     * digit 2 (0x32) sorts before uppercase W (0x57). Their values are 0x7f0a03e4, 0x7f0a03e5 and
     * 0x7f0a03e6.
     */
    public static int gl = 0x7f0a03e4;

    public static int gl2 = 0x7f0a03e5;

    public static int glWifiCheckProgress = 0x7f0a03e6;

    public static int glWifiCheckResult = 0x7f0a03e7;

    public static int glWifiCheckStart = 0x7f0a03e8;

    public static int glide_custom_view_target_tag = 0x7f0a03e9;

    /**
     * gnetAdvancedSettingCLose is a name of its own. It holds 0x7f0a03ea, and the underscore-style
     * names later in the class that contain advance or advanced have their own, different numbers.
     */
    public static int gnetAdvancedSettingCLose = 0x7f0a03ea;

    public static int gnetAisubtitleStatusContainer = 0x7f0a03eb;

    /**
     * gnetAreaChoiceCancel holds 0x7f0a03ec. The similar name gnet_area_choice_cancel further down
     * holds 0x7f0a04f9, so the two must not be swapped.
     */
    public static int gnetAreaChoiceCancel = 0x7f0a03ec;

    public static int gnetAvatarBlurBg = 0x7f0a03ed;

    public static int gnetBarrierJoinWord = 0x7f0a03ee;

    public static int gnetBarrierPwd = 0x7f0a03ef;

    /**
     * gnetBarrierSubtitleFirst, gnetBarrierSubtitleSec and gnetBarrierSubtitleTwo are three
     * distinct identifiers, 0x7f0a03f0 to 0x7f0a03f2. Nothing in this class relates them beyond
     * their adjacent positions.
     */
    public static int gnetBarrierSubtitleFirst = 0x7f0a03f0;

    public static int gnetBarrierSubtitleSec = 0x7f0a03f1;

    public static int gnetBarrierSubtitleTwo = 0x7f0a03f2;

    public static int gnetBarrierTime = 0x7f0a03f3;

    public static int gnetBarrierTop = 0x7f0a03f4;

    public static int gnetBeautyToast = 0x7f0a03f5;

    public static int gnetBgClose = 0x7f0a03f6;

    public static int gnetBlurBg = 0x7f0a03f7;

    public static int gnetBroadcastClose = 0x7f0a03f8;

    public static int gnetBtCommentTabColor = 0x7f0a03f9;

    public static int gnetBtCommentTabEraser = 0x7f0a03fa;

    public static int gnetBtCommentTabLaser = 0x7f0a03fb;

    public static int gnetBtCommentTabPage = 0x7f0a03fc;

    public static int gnetBtCommentTabPen = 0x7f0a03fd;

    public static int gnetBtCommentTabShape = 0x7f0a03fe;

    /**
     * The step of one holds across the carry. gnetCallCancel holds 0x7f0a03ff and the next field
     * holds 0x7f0a0400, which is 0x7f0a03bc + 67 and 0x7f0a03bc + 68.
     */
    public static int gnetCallCancel = 0x7f0a03ff;

    public static int gnetCallHistoryClose = 0x7f0a0400;

    public static int gnetCallImgHead = 0x7f0a0401;

    public static int gnetCallNetworkTip = 0x7f0a0402;

    public static int gnetCallTextAnim = 0x7f0a0403;

    public static int gnetCallTextNum = 0x7f0a0404;

    public static int gnetChatActionBar = 0x7f0a0405;

    public static int gnetChatBar = 0x7f0a0406;

    public static int gnetChatBarBack = 0x7f0a0407;

    public static int gnetChatBarBroadcast = 0x7f0a0408;

    public static int gnetChatBarTitle = 0x7f0a0409;

    public static int gnetChatBarUnreadDot = 0x7f0a040a;

    public static int gnetChatBarZoom = 0x7f0a040b;

    public static int gnetChatDate = 0x7f0a040c;

    public static int gnetChatMarketTip = 0x7f0a040d;

    public static int gnetChatRegisterGroup = 0x7f0a040e;

    public static int gnetChatRegisterTip = 0x7f0a040f;

    public static int gnetChatRv = 0x7f0a0410;

    public static int gnetChatSmiley = 0x7f0a0411;

    public static int gnetChatSpace = 0x7f0a0412;

    public static int gnetChatSrl = 0x7f0a0413;

    public static int gnetChatTop = 0x7f0a0414;

    public static int gnetChatTopIndicatorContainer = 0x7f0a0415;

    public static int gnetCheckVideoPreviewTips = 0x7f0a0416;

    public static int gnetClSnackBar = 0x7f0a0417;

    public static int gnetClSnackBarTop = 0x7f0a0418;

    public static int gnetClWifiCheck = 0x7f0a0419;

    public static int gnetCloseDialog = 0x7f0a041a;

    public static int gnetCommentBackground = 0x7f0a041b;

    public static int gnetCommentBackgroundRecyclerColor = 0x7f0a041c;

    public static int gnetCommentBackgroundRecyclerShape = 0x7f0a041d;

    public static int gnetCommentBgBtn = 0x7f0a041e;

    public static int gnetCommentBtn = 0x7f0a041f;

    public static int gnetCommentBtnImg = 0x7f0a0420;

    public static int gnetCommentClear = 0x7f0a0421;

    public static int gnetCommentCloseBtn = 0x7f0a0422;

    public static int gnetCommentDrag = 0x7f0a0423;

    public static int gnetCommentInput = 0x7f0a0424;

    public static int gnetCommentInputLine = 0x7f0a0425;

    public static int gnetCommentLoading = 0x7f0a0426;

    public static int gnetCommentMore = 0x7f0a0427;

    public static int gnetCommentMoreBtn = 0x7f0a0428;

    public static int gnetCommentOutput = 0x7f0a0429;

    public static int gnetCommentPageInfo = 0x7f0a042a;

    public static int gnetCommentPenRecycler = 0x7f0a042b;

    public static int gnetCommentPenSeekbar = 0x7f0a042c;

    public static int gnetCommentShapeRecycler = 0x7f0a042d;

    public static int gnetCommentSharp = 0x7f0a042e;

    public static int gnetCommentSwitch = 0x7f0a042f;

    public static int gnetCommentTabBottom = 0x7f0a0430;

    public static int gnetCommentTabPenImg = 0x7f0a0431;

    public static int gnetCommentTvAi = 0x7f0a0432;

    public static int gnetConfSettingBottomSheetCancel = 0x7f0a0433;

    public static int gnetConfSettingBottomSheetRecycler = 0x7f0a0434;

    public static int gnetConfSettingBottomSheetTitle = 0x7f0a0435;

    public static int gnetConfSettingCLoseIv = 0x7f0a0436;

    public static int gnetConfSettingGroupName = 0x7f0a0437;

    public static int gnetConfSettingGroupSection = 0x7f0a0438;

    public static int gnetConfSettingHostRv = 0x7f0a0439;

    public static int gnetConfSettingHostTv = 0x7f0a043a;

    public static int gnetConfSettingRecycler = 0x7f0a043b;

    public static int gnetConfSettingSelectItemDivider = 0x7f0a043c;

    public static int gnetConfSettingSheetOptNameIv = 0x7f0a043d;

    public static int gnetConfSettingSheetOptNameTv = 0x7f0a043e;

    public static int gnetConfSettingTitleBar = 0x7f0a043f;

    public static int gnetConfSettingTv = 0x7f0a0440;

    public static int gnetCountDown = 0x7f0a0441;

    public static int gnetCvBeauty = 0x7f0a0442;

    public static int gnetCvBg = 0x7f0a0443;

    public static int gnetDesktopFrame = 0x7f0a0444;

    public static int gnetDesktopViewComment = 0x7f0a0445;

    public static int gnetDivider = 0x7f0a0446;

    public static int gnetFlow = 0x7f0a0447;

    public static int gnetHandupBarTitle = 0x7f0a0448;

    public static int gnetHandupClose = 0x7f0a0449;

    public static int gnetHandupListRv = 0x7f0a044a;

    public static int gnetHandupLt = 0x7f0a044b;

    public static int gnetHandupStatus = 0x7f0a044c;

    public static int gnetHandupStopAll = 0x7f0a044d;

    /**
     * gnetIndicateCollapse and gnetIndicateExpand are separate numbers, 0x7f0a044e and 0x7f0a044f.
     * A check for one state has to name its own field.
     */
    public static int gnetIndicateCollapse = 0x7f0a044e;

    public static int gnetIndicateExpand = 0x7f0a044f;

    public static int gnetIvClose = 0x7f0a0450;

    public static int gnetIvMeetingClose = 0x7f0a0451;

    public static int gnetIvSettingGroupIcon = 0x7f0a0452;

    public static int gnetIvTipWarning = 0x7f0a0453;

    public static int gnetIvWifiCheck = 0x7f0a0454;

    public static int gnetIvWifiCheckArrow = 0x7f0a0455;

    public static int gnetIvWifiCheckResult = 0x7f0a0456;

    public static int gnetJoinBtnCancel = 0x7f0a0457;

    public static int gnetJoinBtnClose = 0x7f0a0458;

    public static int gnetJoinBtnConfirm = 0x7f0a0459;

    public static int gnetJoinBtnGroup = 0x7f0a045a;

    public static int gnetJoinCameraCheck = 0x7f0a045b;

    public static int gnetJoinImgHead = 0x7f0a045c;

    public static int gnetJoinLoadingText = 0x7f0a045d;

    public static int gnetJoinMirrorCamera = 0x7f0a045e;

    public static int gnetJoinStatusBar = 0x7f0a045f;

    public static int gnetJoinSwitchCamera = 0x7f0a0460;

    public static int gnetJoinTextName = 0x7f0a0461;

    public static int gnetJoinVoiceCheck = 0x7f0a0462;

    public static int gnetJoinWordCancel = 0x7f0a0463;

    public static int gnetJoinWordEt = 0x7f0a0464;

    public static int gnetJoinWordHint = 0x7f0a0465;

    public static int gnetJoinWordOk = 0x7f0a0466;

    public static int gnetJoinWordTitle = 0x7f0a0467;

    public static int gnetLeaveMeetingDialogContent = 0x7f0a0468;

    public static int gnetLiveBarrage = 0x7f0a0469;

    public static int gnetLiveBarrageContainer = 0x7f0a046a;

    public static int gnetLiveBottomLayout = 0x7f0a046b;

    public static int gnetLiveButton = 0x7f0a046c;

    public static int gnetLiveEmojiLayout = 0x7f0a046d;

    public static int gnetLlCommentTab = 0x7f0a046e;

    public static int gnetMainTeamAction = 0x7f0a046f;

    public static int gnetMainTeamBecomeHost = 0x7f0a0470;

    public static int gnetMainTeamInvite = 0x7f0a0471;

    public static int gnetMainTeamJoinTeam = 0x7f0a0472;

    public static int gnetMainTeamSilent = 0x7f0a0473;

    public static int gnetMarketTimer = 0x7f0a0474;

    public static int gnetMediaPause = 0x7f0a0475;

    public static int gnetMediaPool = 0x7f0a0476;

    public static int gnetMediaPoolBg = 0x7f0a0477;

    public static int gnetMeetingAisubtitle = 0x7f0a0478;

    public static int gnetMeetingBroadcast = 0x7f0a0479;

    public static int gnetMeetingContainer = 0x7f0a047a;

    public static int gnetMeetingDialogContent = 0x7f0a047b;

    public static int gnetMeetingHandupButton = 0x7f0a047c;

    public static int gnetMeetingRecordLiveStatusContainer = 0x7f0a047d;

    public static int gnetMeetingRoot = 0x7f0a047e;

    public static int gnetMeetingSubtitle = 0x7f0a047f;

    public static int gnetMeetingTitleBarArrow = 0x7f0a0480;

    public static int gnetMeetingTitleBarAudioDevice = 0x7f0a0481;

    /**
     * This field is at position 198, and 0x7f0a03bc + 198 gives 0x7f0a0482. This is a midpoint
     * check that the values really are contiguous this far down.
     */
    public static int gnetMeetingTitleBarExit = 0x7f0a0482;

    public static int gnetMeetingTitleBarMinimize = 0x7f0a0483;

    public static int gnetMeetingTitleBarName = 0x7f0a0484;

    public static int gnetMeetingTitleBarNameV = 0x7f0a0485;

    public static int gnetMeetingTitleBarSwitchCamera = 0x7f0a0486;

    public static int gnetMeetingTitleBarTime = 0x7f0a0487;

    public static int gnetMeetingTopArea = 0x7f0a0488;

    public static int gnetOpenCameraTip = 0x7f0a0489;

    public static int gnetPoolContainer = 0x7f0a048a;

    public static int gnetPoolRoleShare = 0x7f0a048b;

    public static int gnetPoolRv = 0x7f0a048c;

    public static int gnetPoolViewPager = 0x7f0a048d;

    public static int gnetRootAvatar = 0x7f0a048e;

    public static int gnetRotateContainer = 0x7f0a048f;

    public static int gnetRvWifiCheckResult = 0x7f0a0490;

    /**
     * gnetSpace and gnetSpace1 are distinct, 0x7f0a0491 and 0x7f0a0492. The digit suffix only puts
     * the longer name after the shorter one, and both come before gnetSplitTeamAction because 1
     * sorts before l.
     */
    public static int gnetSpace = 0x7f0a0491;

    public static int gnetSpace1 = 0x7f0a0492;

    public static int gnetSplitTeamAction = 0x7f0a0493;

    public static int gnetSplitTeamBack = 0x7f0a0494;

    public static int gnetSplitTeamJoinGroup = 0x7f0a0495;

    public static int gnetSplitTeamMute = 0x7f0a0496;

    public static int gnetStatusBar = 0x7f0a0497;

    public static int gnetSynTag = 0x7f0a0498;

    public static int gnetTeam = 0x7f0a0499;

    public static int gnetTeamCountDown = 0x7f0a049a;

    public static int gnetTeamInviteHost = 0x7f0a049b;

    public static int gnetTeamLlInvite = 0x7f0a049c;

    public static int gnetTeamLlJoin = 0x7f0a049d;

    public static int gnetTeamTipGroup = 0x7f0a049e;

    public static int gnetToolbarMoreLayout = 0x7f0a049f;

    public static int gnetTopBarPage = 0x7f0a04a0;

    public static int gnetTopOperateLayout = 0x7f0a04a1;

    public static int gnetTvLeaveMeeting1 = 0x7f0a04a2;

    public static int gnetTvLeaveMeeting2 = 0x7f0a04a3;

    public static int gnetTvMeetingClose = 0x7f0a04a4;

    public static int gnetTvPageLast = 0x7f0a04a5;

    public static int gnetTvPageNext = 0x7f0a04a6;

    public static int gnetTvTabColor = 0x7f0a04a7;

    public static int gnetTvTabColorWhite = 0x7f0a04a8;

    public static int gnetTvTitle = 0x7f0a04a9;

    public static int gnetTvUserName = 0x7f0a04aa;

    public static int gnetTvVideoPreviewTips = 0x7f0a04ab;

    public static int gnetTvWifiCheck = 0x7f0a04ac;

    public static int gnetTvWifiCheckProgress = 0x7f0a04ad;

    public static int gnetTvWifiCheckProgressContent = 0x7f0a04ae;

    public static int gnetTvWifiCheckResult = 0x7f0a04af;

    public static int gnetTvWifiCheckResultContent = 0x7f0a04b0;

    public static int gnetTvWifiCheckResultRecheck = 0x7f0a04b1;

    public static int gnetTvWifiCheckStart = 0x7f0a04b2;

    public static int gnetTvWifiCheckTitle = 0x7f0a04b3;

    public static int gnetUnjoinCount = 0x7f0a04b4;

    public static int gnetUnjoinGroup = 0x7f0a04b5;

    public static int gnetUnjoinText = 0x7f0a04b6;

    public static int gnetUserAvatar = 0x7f0a04b7;

    public static int gnetUserCallContacts = 0x7f0a04b8;

    public static int gnetUserCallHistoryCallAction = 0x7f0a04b9;

    public static int gnetUserCallHistoryDail = 0x7f0a04ba;

    public static int gnetUserCallHistoryListRv = 0x7f0a04bb;

    public static int gnetUserGroupBlank = 0x7f0a04bc;

    public static int gnetUserGroupContainer = 0x7f0a04bd;

    public static int gnetUserGroupRecycler = 0x7f0a04be;

    public static int gnetUserInfoAvatar = 0x7f0a04bf;

    public static int gnetUserInfoDefault = 0x7f0a04c0;

    public static int gnetUserInfoLoading = 0x7f0a04c1;

    public static int gnetUserInfoName = 0x7f0a04c2;

    public static int gnetUserInfoRecycler = 0x7f0a04c3;

    public static int gnetUserListBottomContainer = 0x7f0a04c4;

    public static int gnetUserListClose = 0x7f0a04c5;

    public static int gnetUserListHeader = 0x7f0a04c6;

    public static int gnetUserListHint = 0x7f0a04c7;

    public static int gnetUserListHintClose = 0x7f0a04c8;

    public static int gnetUserListHintIcon = 0x7f0a04c9;

    public static int gnetUserListHintText = 0x7f0a04ca;

    public static int gnetUserListRv = 0x7f0a04cb;

    public static int gnetUserListTitle = 0x7f0a04cc;

    public static int gnetUserListTitleArrow = 0x7f0a04cd;

    public static int gnetUserListTitleText = 0x7f0a04ce;

    public static int gnetUserListTop = 0x7f0a04cf;

    public static int gnetUserMenuContainer = 0x7f0a04d0;

    public static int gnetUserOperateText = 0x7f0a04d1;

    public static int gnetUserSearch = 0x7f0a04d2;

    public static int gnetUserSearchBg = 0x7f0a04d3;

    public static int gnetUserTopIndicatorContainer = 0x7f0a04d4;

    public static int gnetUserUnjoinBar = 0x7f0a04d5;

    public static int gnetUserUnjoinCallClientAction = 0x7f0a04d6;

    public static int gnetUserUnjoinCallClientActionOverlay = 0x7f0a04d7;

    public static int gnetUserUnjoinCallPhoneAction = 0x7f0a04d8;

    public static int gnetUserUnjoinCallPhoneActionOverlay = 0x7f0a04d9;

    public static int gnetUserUnjoinClose = 0x7f0a04da;

    public static int gnetUserUnjoinListRv = 0x7f0a04db;

    public static int gnetVBig = 0x7f0a04dc;

    public static int gnetVideoHolderAvatar = 0x7f0a04dd;

    public static int gnetVideoViewCommentBtn = 0x7f0a04de;

    public static int gnetVideoViewLoading = 0x7f0a04df;

    public static int gnetViewUserTopIndicator = 0x7f0a04e0;

    public static int gnetVoiceBottomLayout = 0x7f0a04e1;

    public static int gnetVoiceBtnPstn = 0x7f0a04e2;

    public static int gnetVoiceBtnPstnLayout = 0x7f0a04e3;

    public static int gnetVoiceBtnVoip = 0x7f0a04e4;

    public static int gnetVoiceBtnVoipLayout = 0x7f0a04e5;

    public static int gnetVoiceChoiceTitle = 0x7f0a04e6;

    public static int gnetVoiceSelectLayout = 0x7f0a04e7;

    public static int gnetVoiceTip = 0x7f0a04e8;

    public static int gnetWifiCheckCLose = 0x7f0a04e9;

    public static int gnetWpsTest = 0x7f0a04ea;

    /**
     * This is the last camel-case gnet name. Every uppercase letter sorts before underscore, so
     * all names of the form gnetX come ahead of all names of the form gnet_x, and the next field
     * starts the underscore group at 0x7f0a04ec.
     */
    public static int gnetWpsTopBottomController = 0x7f0a04eb;

    /**
     * gnet_advance_setting_status_bar comes before gnet_advanced_setting_title_bar because after
     * the common prefix advance, underscore sorts before d. Their values are 0x7f0a04ec and
     * 0x7f0a04ed.
     */
    public static int gnet_advance_setting_status_bar = 0x7f0a04ec;

    public static int gnet_advanced_setting_title_bar = 0x7f0a04ed;

    public static int gnet_aisubtitle_status_audio = 0x7f0a04ee;

    public static int gnet_aisubtitle_status_layout = 0x7f0a04ef;

    public static int gnet_aisubtitle_status_menu = 0x7f0a04f0;

    public static int gnet_aisubtitle_status_timbre = 0x7f0a04f1;

    public static int gnet_aisubtitle_status_txt = 0x7f0a04f2;

    public static int gnet_alert_block = 0x7f0a04f3;

    public static int gnet_alert_icon_common = 0x7f0a04f4;

    public static int gnet_alert_icon_loading = 0x7f0a04f5;

    public static int gnet_alert_text = 0x7f0a04f6;

    public static int gnet_ar_view_comment_btn = 0x7f0a04f7;

    public static int gnet_ar_view_container = 0x7f0a04f8;

    /**
     * gnet_area_choice_cancel holds 0x7f0a04f9, which is different from gnetAreaChoiceCancel
     * (0x7f0a03ec) above. Either name may be the one other code compares against, so the spelling
     * matters.
     */
    public static int gnet_area_choice_cancel = 0x7f0a04f9;

    public static int gnet_area_choice_status_bar = 0x7f0a04fa;

    public static int gnet_arrow_tip_ctn = 0x7f0a04fb;

    public static int gnet_arrow_tip_title_txt = 0x7f0a04fc;

    public static int gnet_arrow_tip_txt = 0x7f0a04fd;

    public static int gnet_barrage_chat_content = 0x7f0a04fe;

    public static int gnet_barrage_chat_name = 0x7f0a04ff;

    public static int gnet_barrage_check = 0x7f0a0500;

    public static int gnet_barrage_config_dialog_content = 0x7f0a0501;

    public static int gnet_barrage_config_img = 0x7f0a0502;

    public static int gnet_barrage_config_title = 0x7f0a0503;

    public static int gnet_barrage_divider = 0x7f0a0504;

    public static int gnet_barrage_emoji_manager = 0x7f0a0505;

    public static int gnet_barrage_pos_left_check = 0x7f0a0506;

    public static int gnet_barrage_pos_left_layout = 0x7f0a0507;

    public static int gnet_barrage_pos_top_check = 0x7f0a0508;

    public static int gnet_barrage_pos_top_layout = 0x7f0a0509;

    /**
     * gnet_barrage_split_line and gnet_barrage_split_line2 are two identifiers, 0x7f0a050a and
     * 0x7f0a050b. The shorter name sorts first, as with gl and gl2.
     */
    public static int gnet_barrage_split_line = 0x7f0a050a;

    public static int gnet_barrage_split_line2 = 0x7f0a050b;

    public static int gnet_barrage_swicth_layout = 0x7f0a050c;

    public static int gnet_barrage_tv = 0x7f0a050d;

    public static int gnet_baseline = 0x7f0a050e;

    public static int gnet_bluetooth_check_container = 0x7f0a050f;

    public static int gnet_bluetooth_checkbox = 0x7f0a0510;

    public static int gnet_bluetooth_tv_cancel = 0x7f0a0511;

    public static int gnet_bluetooth_tv_confirm = 0x7f0a0512;

    public static int gnet_bottom = 0x7f0a0513;

    public static int gnet_bottom_list_layout = 0x7f0a0514;

    public static int gnet_broadcast_container = 0x7f0a0515;

    public static int gnet_broadcast_content = 0x7f0a0516;

    public static int gnet_broadcast_image = 0x7f0a0517;

    public static int gnet_broadcast_indicator = 0x7f0a0518;

    public static int gnet_btn_promo_start = 0x7f0a0519;

    public static int gnet_btn_promo_upgrade_vip = 0x7f0a051a;

    public static int gnet_call_client_iv = 0x7f0a051b;

    public static int gnet_call_client_layout = 0x7f0a051c;

    public static int gnet_call_client_overlay = 0x7f0a051d;

    public static int gnet_call_client_tv = 0x7f0a051e;

    public static int gnet_call_history_bar_title = 0x7f0a051f;

    public static int gnet_call_layout = 0x7f0a0520;

    public static int gnet_call_number_panel = 0x7f0a0521;

    public static int gnet_call_phone_iv = 0x7f0a0522;

    public static int gnet_call_phone_layout = 0x7f0a0523;

    public static int gnet_call_phone_overlay = 0x7f0a0524;

    public static int gnet_call_phone_tv = 0x7f0a0525;

    public static int gnet_call_status_bar = 0x7f0a0526;

    public static int gnet_call_text_tip = 0x7f0a0527;

    public static int gnet_call_title = 0x7f0a0528;

    public static int gnet_call_txt_area = 0x7f0a0529;

    public static int gnet_cancel_drawable = 0x7f0a052a;

    public static int gnet_change_brightness = 0x7f0a052b;

    public static int gnet_change_brightness_progress = 0x7f0a052c;

    public static int gnet_change_position = 0x7f0a052d;

    public static int gnet_change_position_current = 0x7f0a052e;

    public static int gnet_change_position_progress = 0x7f0a052f;

    public static int gnet_change_volume = 0x7f0a0530;

    public static int gnet_change_volume_progress = 0x7f0a0531;

    public static int gnet_chat_bar_input = 0x7f0a0532;

    public static int gnet_chat_bar_keyboard = 0x7f0a0533;

    public static int gnet_chat_bar_send = 0x7f0a0534;

    public static int gnet_chat_bar_smiley = 0x7f0a0535;

    public static int gnet_chat_barrier = 0x7f0a0536;

    public static int gnet_chat_bottom = 0x7f0a0537;

    public static int gnet_chat_divider = 0x7f0a0538;

    public static int gnet_chat_emoji_iv = 0x7f0a0539;

    public static int gnet_chat_emoji_panel = 0x7f0a053a;

    public static int gnet_chat_register_tip_close = 0x7f0a053b;

    public static int gnet_chat_smiley_footer = 0x7f0a053c;

    public static int gnet_chat_smiley_indicator = 0x7f0a053d;

    public static int gnet_chat_smiley_viewpager = 0x7f0a053e;

    public static int gnet_classics_arrow = 0x7f0a053f;

    public static int gnet_classics_progress = 0x7f0a0540;

    public static int gnet_classics_title = 0x7f0a0541;

    public static int gnet_close = 0x7f0a0542;

    public static int gnet_comment_background_container = 0x7f0a0543;

    /**
     * This is the last and highest value. 0x7f0a0544 is 0x7f0a03bc + 392, and with the first field
     * at + 0 that gives 393 fields in all. Each value in the inclusive range 0x7f0a03bc to
     * 0x7f0a0544 belongs to exactly one field in this class.
     */
    public static int gnet_comment_color_recycler = 0x7f0a0544;

}
