/*
 * Holds the meeting SDK's shared constants as static fields: string keys for arguments, settings
 * and broadcasts, numeric fragment type ids, single-bit change-notification flags, status and
 * error codes, and WS event and command strings. Source-retained @IntDef and @StringDef
 * annotations tie related values together; lint reads them when checking code, and nothing is kept
 * or checked at runtime. Two static lookups, getCloseSceneTxt and getTVBrand, turn a code or a
 * brand key into display text, mostly through AppUtil.getString with MeetingCommonResources string
 * ids. The ChatCallCloseScene enum calls getCloseSceneTxt from its constructor, so its text is
 * fixed when that enum first initialises. Nested holders group a log tag, a preference key,
 * chat-call error codes, web page addresses and a processing-status enum.
 */
package cn.norvavio.yun.meeting.common.constant;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import cn.norvavio.yun.meeting.common.MeetingCommonResources;
import cn.norvavio.yun.meetingbase.util.AppUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class Constant {

    /**
     * 判断会议列表刷新类型
     * 0正常刷新 1待入会
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MEETING_LIST_REFRESH_TYPE_NORMAL, MEETING_LIST_REFRESH_TYPE_UNJOIN})
    public @interface MeetingListRefreshType {
    }

    /**
     * Because MeetingListRefreshType has SOURCE retention, only lint warns when a value other than
     * 0 or 1 is passed where the annotation is applied; at runtime these are plain ints and any
     * value gets through.
     */
    public static final int MEETING_LIST_REFRESH_TYPE_NORMAL = 0;

    public static final int MEETING_LIST_REFRESH_TYPE_UNJOIN = 1;

    // 会议用户更新类型
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({USER_UPDATE_ACTION_UPDATE, USER_UPDATE_ACTION_ADD, USER_UPDATE_ACTION_DELETE})
    public @interface UserUpdateAction {
    }

    /**
     * UPDATE is 0, so an int field that was never assigned reads as an update rather than as "no
     * action"; add is 1 and delete is 2.
     */
    public static final int USER_UPDATE_ACTION_UPDATE = 0;
    public static final int USER_UPDATE_ACTION_ADD = 1;
    public static final int USER_UPDATE_ACTION_DELETE = 2;

    /**
     * The value is the constant's own name, so this is a lookup key rather than an actual process
     * name.
     */
    public static final String MAIN_PROCESS_NAME = "MAIN_PROCESS_NAME";
    public static final String MEETINGSDK_PACKAGE_NAME = "cn.norvavio.yun.meetingsdk";
    /**
     * The prefix is the SDK package name followed by "_", and the next four strings are built from
     * it; TIME_BATCH_INTENT_FILTER, for example, becomes that package name plus
     * "_time_bill_batch". Changing MEETINGSDK_PACKAGE_NAME changes all four together.
     */
    public static final String MEETINGSDK_PACKAGE_NAME_PREFIX = MEETINGSDK_PACKAGE_NAME + "_";
    public static final String TIME_BATCH_INTENT_FILTER = MEETINGSDK_PACKAGE_NAME_PREFIX + "time_bill_batch";
    public static final String ACITVITY_ACTION_FINISH = MEETINGSDK_PACKAGE_NAME_PREFIX + "activity_action_finish";
    public static final String USER_ICON_CHANGED = MEETINGSDK_PACKAGE_NAME_PREFIX + "USER_ICON_CHANGED";
    public static final String INTENT_ACTION_COMPATIBLE_SUPPORT = MEETINGSDK_PACKAGE_NAME_PREFIX + "ACTION.COMPATIBLE_SUPPORT";
    /**
     * These two strings are written out in the same package-plus-underscore shape instead of being
     * concatenated from MEETINGSDK_PACKAGE_NAME_PREFIX, so they do not follow a change to that
     * constant and must be edited by hand to stay in line.
     */
    public static final String UPLOAD_LOG_FILE_INTENT_FILTER = "cn.norvavio.yun.meetingsdk_UPLOAD_LOG_FILE_INTENT_FILTER";
    public static final String IN_MEETING_PAGE_NOTIFY = "cn.norvavio.yun.meetingsdk_IN_MEETING_PAGE_NOTIFY";

    /**
     * Java string matching is case-sensitive, so the mixed casing inside values such as
     * "ai_De_noise" is part of the key and any lookup must use the same characters exactly.
     */
    public static final String AI_DE_NOISE_KEY = "ai_De_noise";
    public static final String CHAT_BULLET_KEY = "chatBullet";
    public static final String CAMERA_FRONT_KEY = "camera_front";
    public static final String AI_DE_NOISE_MODE_KEY = "ai_De_noise_mode";
    public static final String MICRO_PHONE_KEY = "microphone";
    public static final String SPEAKER_PHONE_MODE_KEY = "speaker_phone_mode";
    public static final String BEAUTY_KEY = "skin_care";
    public static final String CAMERA_KEY = "camera";
    public static final String SPEAKER_KEY = "speaker";
    /**
     * Like MAIN_PROCESS_NAME, these two upper-case keys are spelled the same as their own constant
     * names.
     */
    public static final String FEEDBACK_STORE_PARAMS_KEY = "FEEDBACK_STORE_PARAMS_KEY";
    public static final String SWITCH_CONFIG_KEY = "SWITCH_CONFIG_KEY";
    public static final String ENTER_MEETING_APPLY_ID_KEY = "enterMeetingApplyId";

    /**
     * The media key is fully lowercase while the log key has a capital L in "Log"; each must be
     * matched exactly as written.
     */
    public static final String INIT_MEDIA_CONFIG_BEAN = "init_media_config_bean";
    public static final String INIT_LOG_CONFIG_BEAN = "init_Log_config_bean";

    public static final String JOIN_REMIND_KEY = "join_remind";
    public static final String TALKING_TIP_KEY = "talking";
    public static final String SPEAKING_SHOW_KEY = "show_speaking_user_name";


    /**
     * The ARG_PARAM_* values are distinct strings, so one Bundle or map can carry any mix of them
     * without one entry overwriting another.
     */
    public static final String ARG_PARAM_ACCESS_CODE = "access_code";
    public static final String ARG_PARAM_APPLY_TYPE = "apply_type";
    public static final String ARG_PARAM_GROUP_ID = "group_id";
    public static final String ARG_PARAM_LINK_ID = "link_id";
    public static final String ARG_PARAM_MEETING_NAME = "meeting_name";
    public static final String ARG_PARAM_MEETING_ID = "meeting_id";
    public static final String ARG_PARAM_MEETING_USER_COUNT_LIMIT = "meeting_user_count_limit";

    public static final String ARG_PARAM_USER_ID = "user_id";
    public static final String ARG_PARAM_USER_NAME = "user_name";
    public static final String ARG_PARAM_USER_AVATAR = "user_avatar";
    public static final String ARG_PARAM_BOOKING_ID = "booking_id";
    public static final String ARG_PARAM_USER_CORP_ID = "user_corp_id";
    /**
     * This is a separate key from ARG_PARAM_USER_CORP_ID, so a value put under one of them is not
     * found when reading the other.
     */
    public static final String ARG_PARAM_USER_CORP_ID_LONG = "user_corp_id_long";
    public static final String ARG_PARAM_USER_CORP_NAME = "user_corp_name";
    public static final String ARG_PARAM_USER_CORP_LOGO = "user_corp_logo";
    public static final String ARG_PARAM_USER_IS_CORP = "user_is_corp";
    /**
     * The trailing underscore is part of the key value and must be included when matching it.
     */
    public static final String ARG_PARAM_USER_IS_VERIFIED = "user_is_verified_";
    public static final String ARG_PARAM_LOCAL_USER_ID = "local_user_id";
    public static final String ARG_PARAM_HISTORY_DATA = "history_data";
    public static final String ARG_PARAM_WHICH_DAY_TIME = "whichDayTime";
    public static final String ARG_PARAM_APP_CONFIG = "meeting_app_config";
    public static final String ARG_PARAM_IS_APPLY_RIGHT = "is_apply_right";
    public static final String ARG_PARAM_FEEDBACK_NO_TOAST_FOREVER = "meeting_feedback_no_toast_forever_new";
    public static final String ARG_PARAM_AI_PROTOCOL_CHECKED_KEY = "ai_protocol_key";
    public static final String ARG_PARAM_SHARE_CAST_INFO = "share_cast_info";

    /**
     * The schedule key is separate from ARG_PARAM_BOOKING_ID, so the two ids travel under
     * different names.
     */
    public static final String ARG_PARAM_SCHEDULE_ID = "schedule_id";

    public static final String ARG_PARAM_WPS_SID = "sid";
    public static final String ARG_PARAM_MEETING_UA = "ua";
    public static final String ARG_PARAM_MEETING_URL = "url";
    public static final String ARG_PARAM_MEETING_FROM = "from";
    public static final String ARG_PARAM_MEETING_PROVIDER = "meeting_provider";

    /**
     * The third-party init and login configs use two separate keys, so either one can be present
     * without the other.
     */
    public static final String ARG_PARAM_THIRD_INIT_CONFIG = "third_init_config";
    public static final String ARG_PARAM_THIRD_LOGIN_CONFIG = "third_login_config";

    public static final String ARG_PARAM_MEETING_ERROR_CODE = "meeting_error_code";

    public static final String ARG_PARAM_TIME_BILL_BATCH = "time_bill_batch";
    public static final String ARG_PARAM_OPEN_DETAIL_FROM = "openDetailFrom";

    /**
     * ARG_PARAM_MEETING_INFO, "meeting_info", is different from ARG_PARAM_MEETING_ID and
     * ARG_PARAM_MEETING_NAME, so a full info object and a bare id can be carried side by side.
     */
    public static final String ARG_PARAM_MEETING_INFO = "meeting_info";

    // H5与Sdk WebViewInterface对应协议版本号
    public static final String ARG_PARAM_PROTOCOL_VERSION = "protocol_version";
    /**
     * The webview callback key carries the SDK prefix "meetingsdk_", unlike most argument keys
     * here, which are bare words.
     */
    public static final String ARG_PARAM_WEBVIEW_CALLBACK = "meetingsdk_webView_callback";

    public static final String IS_SHOW = "isShow";
    public static final String NEED_SHOW_TITLE_BAR = "needTitleBar";

    public static final String TITLE_NAME = "title";

    /**
     * The FRAGMENT_TYPE_* ids below are declared out of numeric order (ME is 16 while FEEDBACK is
     * 4 and JOIN_MEETING is 3), but no two share a value. They occupy 0 to 18, 20 to 23 and 25 to
     * 34, so 19, 24 and anything from 35 up are free for a new type.
     */
    public static final String FRAGMENT_TAG = "fragment_tag";
    public static final int FRAGMENT_TYPE_HOME = 0;
    public static final int FRAGMENT_TYPE_MEETING = 1;
    public static final int FRAGMENT_TYPE_WAIT = 2;
    public static final int FRAGMENT_TYPE_ME = 16;
    public static final int FRAGMENT_TYPE_FEEDBACK = 4;
    public static final int FRAGMENT_TYPE_JOIN_MEETING = 3;
    public static final int FRAGMENT_TYPE_PERSONAL = 5;
    public static final int FRAGMENT_TYPE_ABOUT = 6;
    public static final int FRAGMENT_TYPE_MEETING_TIME = 7;
    public static final int FRAGMENT_TYPE_MEETING_TIME_DETAIL = 8;
    public static final int FRAGMENT_TYPE_MEETING_AGREEMENT_POLICY = 9;
    public static final int FRAGMENT_TYPE_DETAIL = 10;
    public static final int FRAGMENT_TYPE_MEETING_SHARE = 11;
    public static final int FRAGMENT_TYPE_MULTI_DEVICE_SETTING = 12;
    public static final int FRAGMENT_TYPE_MEETING_START = 13;
    public static final int FRAGMENT_TYPE_MODIFY_NICKNAME = 18;
    public static final int FRAGMENT_TYPE_TV_SCAN = 17;
    public static final int FRAGMENT_TYPE_TV_LINK = 14;
    public static final int FRAGMENT_TYPE_MEETING_BOOKING = 15;

    public static final int FRAGMENT_TYPE_REPORT_ILLEGAL = 20;

    public static final int FRAGMENT_TYPE_SHARE_CAST_VIEW = 23;
    public static final int FRAGMENT_TYPE_SHARE_CAST_SELECT_VIEW = 26;
    public static final int FRAGMENT_TYPE_MEDIA_SETTING = 27;
    public static final int FRAGMENT_TYPE_HISTORY = 28;
    /**
     * HISTORY_DETAIL (30) comes before MEETING_SHARE_NEW (29) and the later share, whiteboard and
     * record ids in the source, so the source order says nothing about the numbers.
     */
    public static final int FRAGMENT_TYPE_HISTORY_DETAIL = 30;
    // 视频共享
    public static final int FRAGMENT_TYPE_MEETING_SHARE_NEW = 29;
    // 新版视频共享、文档共享
    public static final int FRAGMENT_TYPE_MEETING_SHARE_NEW_2 = 32;
    // 涂鸦
    public static final int FRAGMENT_TYPE_WHITEBOARD = 34;
    // 录制文件管理中心
    public static final int FRAGMENT_TYPE_RECORD_FILE_MANAGER = 33;

    public static final int FRAGMENT_TYPE_CHAT_CALL_PAGE = 25;
    public static final int FRAGMENT_TYPE_GENERAL_SETTING = 31;

    public static final int FRAGMENT_TYPE_NETWORK_ERROR = 21;
    public static final int FRAGMENT_TYPE_WAITING_ROOM_OUTER = 22;

    // 进入会议类型（本人或他人）
    public static final int RTC_FROM_TYPE_SELF = 0;
    public static final int RTC_FROM_TYPE_EXTERNAL = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RTCFromType {
    }

    // 本地设备类型
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOCAL_DEVICE_TYPE_MICROPHONE, LOCAL_DEVICE_TYPE_CAMERA})
    public @interface LocalDeviceType {
    }

    /**
     * LocalDeviceType starts at 1, so 0 is not one of its members and an int that was never
     * assigned does not name a device.
     */
    public static final int LOCAL_DEVICE_TYPE_MICROPHONE = 1;
    public static final int LOCAL_DEVICE_TYPE_CAMERA = 2;

    /**
     * 根据ChatCall关闭场景，返回对应的文案
     */
    public static String getCloseSceneTxt(int code) {
        // Starting from "" means any code outside 0 to 6, such as -1 or 7, returns an empty string
        // rather than null, so callers can display or concatenate the result without a null check.
        String text = "";
        // Cases 0 to 6 line up with the code values of ChatCallCloseScene declared further down;
        // Call_Timeout has code 3 and therefore gets the no-answer text, while Connect_Timeout (4)
        // gets the connect-timeout text. A new close scene needs both a new enum constant and a
        // matching case here, or its msg will be empty.
        switch (code) {
            case 0:
                // Each case looks its text up through AppUtil.getString when the method is called,
                // using the MeetingCommonResources string id; no text is cached by this method.
                text = AppUtil.getString(MeetingCommonResources.string.meetingcommon_close_scene_normal);
                break;
            case 1:
                text = AppUtil.getString(MeetingCommonResources.string.meetingcommon_close_scene_refuse);
                break;
            case 2:
                text = AppUtil.getString(MeetingCommonResources.string.meetingcommon_close_scene_cancel);
                break;
            case 3:
                text = AppUtil.getString(MeetingCommonResources.string.meetingcommon_close_scene_no_answer);
                break;
            case 4:
                text = AppUtil.getString(MeetingCommonResources.string.meetingcommon_close_scene_connect_timeout);
                break;
            case 5:
                text = AppUtil.getString(MeetingCommonResources.string.meetingcommon_close_scene_interrupt);
                break;
            case 6:
                text = AppUtil.getString(MeetingCommonResources.string.meetingcommon_close_scene_connect_interrupt);
                break;
        }
        return text;
    }

    // 会议功能类型(本地)的变化通知
    public static final int VIDEO_CHANGE = 1 << 0;
    /**
     * The change flags are distinct single bits, so several can be OR-ed into one int and tested
     * with &. VIDEO_CHANGE | MIC_CHANGE is 1 | 256 = 257; 257 & MIC_CHANGE is non-zero, while 257
     * & AUDIO_CHANGE (2) is 0.
     */
    public static final int AUDIO_CHANGE = 1 << 1;
    /**
     * Written as a plain 4, this is the same as 1 << 2, the third bit, so it fits the single-bit
     * scheme of its neighbours.
     */
    public static final int INFO_CHANGE = 4;
    /**
     * MIC_CHANGE and SPEAKER_CHANGE are bits 8 and 9, that is 256 and 512.
     */
    public static final int MIC_CHANGE = 1 << 8;
    public static final int SPEAKER_CHANGE = 1 << 9;

    // 会议用户状态的变化通知
    public static final int USER_STATUS_CHANGE = 1 << 10;

    /**
     * Bit 17 is 131072; the bits in this group are declared out of order (17, then 13 and 14), so
     * check the whole file before picking a bit for a new flag.
     */
    public static final int MICRO_VOLUME_CHANGE = 1 << 17;
    public static final int USER_AGORA_ID_CHANGE = 1 << 13;
    public static final int USER_SCREEN_SHARE_AGORA_ID_CHANGE = 1 << 14;

    // 屏幕共享状态的变化通知
    public static final int SCREEN_SHARE_STATUS_CHANGED = 1 << 16;

    /**
     * RTC_STATE_CHANGE is bit 19 (524288), a notification flag; the RtcStatus values just below
     * are plain consecutive states 0 to 4 and are not bits, so they are compared with == rather
     * than masked.
     */
    public static final int RTC_STATE_CHANGE = 1 << 19;
    // rtc模块状态
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RTC_STATE_UNKNOWN, RTC_STATE_OFF, RTC_STATE_ON, RTC_STATE_NONEDEVICES, RTC_STATE_UNCOMPATIBLE})
    public @interface RtcStatus {
    }

    /**
     * UNKNOWN is 0, so an RTC state field that was never assigned reads as unknown rather than
     * off.
     */
    public static final int RTC_STATE_UNKNOWN = 0;
    public static final int RTC_STATE_OFF = 1;
    public static final int RTC_STATE_ON = 2;
    public static final int RTC_STATE_NONEDEVICES = 3;
    public static final int RTC_STATE_UNCOMPATIBLE = 4;

    // rtc开启屏幕共享
    public static final int RTC_SCREEN_STATE_UNKNOWN = 0;
    /**
     * Screen-share states run 0 to 3, with 0 as unknown; like RtcStatus they are compared whole,
     * not as bits.
     */
    public static final int RTC_SCREEN_LEAVE = 1;
    public static final int RTC_SCREEN_JOIN = 2;
    public static final int RTC_SCREEN_SHARING = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RTC_SCREEN_STATE_UNKNOWN, RTC_SCREEN_LEAVE, RTC_SCREEN_JOIN, RTC_SCREEN_SHARING})
    public @interface RtcScreenStatus{
    }

    // 会议功能的标题变化通知
    public static final int USER_TITLE_INFO = 1 << 18;

    /**
     * Bit 23 (8388608) is the highest bit taken by the change and refresh flags in this file.
     */
    public static final int REFRESH_PHONE_STATE = 1 << 23;

    /**
     * 0x7FFFFFFF equals Integer.MAX_VALUE: bits 0 to 30 set and the sign bit clear. For any flag
     * declared here, flag & ALL_CHANGE is non-zero, so passing it marks every kind of change. A
     * flag at 1 << 31 would be negative and would not be covered by this mask.
     */
    public static final int ALL_CHANGE = 0x7FFFFFFF;

    /**
     * REFRESH_NETWORK_STATUS is bit 3 (8) and REFRESH_CHECKED_STATUS is bit 6 (64). Bits 4 and 5
     * are taken by ADD_MULTI_DEVICE and DELETE_MULTI_DEVICE further down, so the lowest bit not
     * used by any shifted constant in this file is 24.
     */
    public static final int REFRESH_NETWORK_STATUS = 1 << 3;
    public static final int REFRESH_CHECKED_STATUS = 1 << 6;
    //设置item背景
    public static final int REFRESH_ITEM_BG = 1 << 7;
    /**
     * The refresh bits here are 11, 15, 12, 21, 22 and 20 in source order; none repeats a bit used
     * by the change flags above.
     */
    public static final int REFRESH_VIDEO_VIEW_MODE = 1 << 11;
    public static final int REFRESH_VIEW_LAYOUT = 1 << 15;
    public static final int REFRESH_VIDEO_STREAM_TYPE_CHANGE = 1 << 12;
    public static final int CONTENT_LAYOUT_ID_CHANGE = 1 << 21;
    public static final int POLL_NOTIFY_CHANGE = 1 << 22;
    public static final int REFRESH_VIDEO_RENDER_MODE_CHANGE = 1 << 20;

    // 会议用户状态
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({USER_STATUS_ONLINE, USER_STATUS_LOST, USER_STATUS_OFFLINE})
    public @interface UserStatus {
    }

    // 用户在线
    public static final int USER_STATUS_ONLINE = 0;
    // 用户离线（有可能重连）
    public static final int USER_STATUS_LOST = 1;
    // 用户离线
    public static final int USER_STATUS_OFFLINE = 2;

    // 文件类型
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FILE_TYPE_UNKNOWN, FILE_TYPE_WPP, FILE_TYPE_WPS, FILE_TYPE_ET, FILE_TYPE_PDF, FILE_TYPE_IMAGE, FILE_TYPE_WHITEBOARD, FILE_TYPE_OUTLINE})
    public @interface FileType {
    }

    /**
     * FileType uses 0 to 5 and then jumps to 10 and 11, so 6 to 9 are not members.
     */
    public static final int FILE_TYPE_UNKNOWN = 0;
    public static final int FILE_TYPE_WPP = 1;
    public static final int FILE_TYPE_WPS = 2;
    public static final int FILE_TYPE_ET = 3;
    public static final int FILE_TYPE_PDF = 4;
    public static final int FILE_TYPE_IMAGE = 5;
    public static final int FILE_TYPE_WHITEBOARD = 10;
    public static final int FILE_TYPE_OUTLINE = 11;

    // 文档显示请求
    public static final String WPPDisplayRequest = "wpp.display.request";
    /**
     * One display-request string exists for each FileType except UNKNOWN and IMAGE; each follows
     * the "<type>.display.request" pattern, so a new document type would need its own string in
     * the same shape.
     */
    public static final String WPSDisplayRequest = "wps.display.request";
    public static final String ETDisplayRequest = "et.display.request";
    public static final String PDFDisplayRequest = "pdf.display.request";
    public static final String WhiteboardDisplayRequest = "whiteboard.display.request";
    public static final String OutlineDisplayRequest = "outline.display.request";

    // 设备平台
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DEVICE_PLATFORM_UNKNOWN, DEVICE_PLATFORM_ANDROID, DEVICE_PLATFORM_IOS, DEVICE_PLATFORM_PC, DEVICE_PLATFORM_WEB, DEVICE_PLATFORM_ANDROID_TV})
    public @interface DevicePlatform {
    }

    /**
     * DevicePlatform runs 0 to 5 with 0 as unknown, so an unset field reads as unknown.
     */
    public static final int DEVICE_PLATFORM_UNKNOWN = 0;
    public static final int DEVICE_PLATFORM_ANDROID = 1;
    public static final int DEVICE_PLATFORM_IOS = 2;
    public static final int DEVICE_PLATFORM_PC = 3;
    public static final int DEVICE_PLATFORM_WEB = 4;
    public static final int DEVICE_PLATFORM_ANDROID_TV = 5;

    // 设备类型   1平板 2手机 3电脑 4电视
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_UNKOWN, TYPE_PAD, TYPE_MOBILE, TYPE_PC, TYPE_TV})
    public @interface DeviceType {
    }

    /**
     * Device kind is encoded twice: as these ints (1 pad, 2 mobile, 3 pc, 4 tv) and as the
     * lowercase strings below. This class defines no conversion between the two, and the int for a
     * phone is named TYPE_MOBILE while its string is "phone".
     */
    public static final int TYPE_UNKOWN = 0;
    public static final int TYPE_PAD = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_PC = 3;
    public static final int TYPE_TV = 4;

    /**
     * These strings are all lowercase, so comparisons against them must use the same case or
     * lowercase the input first.
     */
    public static final String DEVICE_TYPE_UNKNOWN = "unknown";
    public static final String DEVICE_TYPE_PHONE = "phone";
    public static final String DEVICE_TYPE_PAD = "pad";
    public static final String DEVICE_TYPE_PC = "pc";
    public static final String DEVICE_TYPE_TV = "tv";

    // 初始化状态
    // 初始化成功
    public static final int INIT_SUCCESS = 200;
    // 配置信息获取成功
    public static final int CONFIG_SUCCESS = 201;
    /**
     * The success codes run consecutively from INIT_SUCCESS at 200 up to
     * GET_ALL_USER_INFO_SUCCESS_BY_LOAD at 206, with no gaps.
     */
    public static final int LOAD_HISTORY_SUCCESS = 202;
    public static final int SEND_SUCCESS = 203;
    public static final int RECEIVE_SUCCESS = 204;
    public static final int GET_ALL_USER_INFO_SUCCESS = 205;
    public static final int GET_ALL_USER_INFO_SUCCESS_BY_LOAD = 206;

    //未加入用户的状态
    public static final int UNJOINED_USER_STATE_INIT = -1;
    //未加入用户的状态-等待响应
    public static final int UNJOINED_USER_STATE_WAITING = 0;
    //未加入用户的状态-未响应
    public static final int UNJOINED_USER_STATE_NO_RESPONSE = 1;
    //未加入用户的状态-拒绝
    public static final int UNJOINED_USER_STATE_REFUSED = 2;
    //未加入用户的状态-正在连接
    public static final int UNJOINED_USER_STATE_CONNECTING = 3;
    //未加入用户的状态-连接失败
    public static final int UNJOINED_USER_STATE_CONNECT_FAILED = 4;

    /**
     * INIT is -1, so it stays distinct from WAITING at 0; an int field that was never assigned
     * reads as waiting, not as init, unless it is set to UNJOINED_USER_STATE_INIT explicitly.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNJOINED_USER_STATE_INIT, UNJOINED_USER_STATE_WAITING, UNJOINED_USER_STATE_NO_RESPONSE, UNJOINED_USER_STATE_REFUSED, UNJOINED_USER_STATE_CONNECTING, UNJOINED_USER_STATE_CONNECT_FAILED})
    public @interface UnjoinedUserState {
    }

    // 显示模式：0默认 1阅读 2编辑 3放映
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DISPLAY_UNKNOWN, DISPLAY_READ, DISPLAY_EDIT, DISPLAY_PLAY})
    public @interface DISPLAY_MODE {
    }

    /**
     * Display modes 0 to 3 follow the order given in the comment above: default, read, edit, play.
     */
    public static final int DISPLAY_UNKNOWN = 0;
    public static final int DISPLAY_READ = 1;
    public static final int DISPLAY_EDIT = 2;
    public static final int DISPLAY_PLAY = 3;

    // 屏幕方向
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PORTRAIT, LANDSCAPE_LEFT, LANDSCAPE_RIGHT, PORTRAIT_DOWN})
    public @interface DISPLAY_ORIENTATION {
    }
    // 竖屏Portrait
    public static final int PORTRAIT = 0;
    // 横屏向左Landscape_left
    public static final int LANDSCAPE_LEFT = 1;
    // 横屏向右Landscape_right
    public static final int LANDSCAPE_RIGHT = 2;
    // 反向竖屏Portrait_down
    public static final int PORTRAIT_DOWN = 3;

    // 会议状态
    public static final int UN_KNOW = 0;
    public static final int NOT_JOIN = 0;
    public static final int CONNECTING = 1;
    public static final int MEETING_IDLE = 2;

    // 用户离开原因
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HOST_LEAVE, HOST_OFFLINE, REFUSE, INTERRUPT, USER_LEAVE, USER_OFFLINE, QUIT, KICK, OTHER_DEVICE_LOGIN, HOST_KICK_OUT})
    public @interface UserLeaveReasons {
    }

    public static final int HOST_LEAVE = 0;
    public static final int HOST_OFFLINE = 1;
    public static final int REFUSE = 5;
    public static final int USER_LEAVE = 4;
    public static final int USER_OFFLINE = 5;
    /**
     * 普通用户主动退出
     **/
    public static final int QUIT = 6;
    /**
     * 用户被踢, 被拉黑名单
     **/
    public static final int KICK = 7;
    /**
     * INTERRUPT, listed in UserLeaveReasons above, is declared much further down with the
     * connection-break scene codes rather than in this block.
     */
    public static final int OTHER_DEVICE_LOGIN = 8;
    /**
     * 发起方被踢，会议解散
     **/
    public static final int HOST_KICK_OUT = 9;

    // 会议成员变化类型
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UserExit, UserLost, UserInBlacklist, UserKicked, UserLeave, CreatorExit, CreatorLost})
    public @interface MeetingUserUpdateType {
    }

    //本人主动退出会议
    public static final int UserExit = 4;
    //本人失联
    public static final int UserLost = 5;
    //本人在黑名单中
    public static final int UserInBlacklist = 7;
    //本人或其他人被踢出会议
    public static final int UserKicked = 8;
    //不是本人的用户离开会议
    public static final int UserLeave = 9;
    //创建者退出
    public static final int CreatorExit = 0;
    //创建者失联
    public static final int CreatorLost = 1;
    /**
     * With LongTimeNoOpeation at 2, FileReviewNotPass at 3 and NotSupportSwitchFile at 6, the
     * member-update codes in this block use each of 0 to 9 exactly once.
     */
    public static final int LongTimeNoOpeation = 2;
    public static final int FileReviewNotPass = 3;
    public static final int NotSupportSwitchFile = 6;

    /**
     * ERROR_CODE_OK is 0, so a check for success compares against 0; the error codes that follow
     * are grouped by number range, with meeting errors in the 100s, file errors in the 300s,
     * booking in the 600s, billing in the 700s and TV and key errors in the 800s.
     */
    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_SIGNATURE_MISMATCH = 2;
    public static final int ERROR_CODE_RECORD_NOT_EXISTS = 5;
    public static final int ERROR_CODE_FUNC_CHANGED = 106;
    public static final int ERROR_CODE_MEETING_LOCKED = 101;
    public static final int ERROR_CODE_USER_LOGIN_EXPIRE = 40001;


    /**
     * 400 sits outside the 100s run used by the meeting errors around it, so range checks such as
     * "code >= 100 && code < 200" do not catch it.
     */
    public static final int ERROR_CODE_RTC_USER_KILLED = 400;
    public static final int ERROR_CODE_MEETING_NOT_ALLOW_SHARE_SCREEN = 104;
    public static final int ERROR_CODE_OTHER_MEETING_STARTED = 103;
    public static final int ERROR_CODE_MEETING_APPID_IS_EMPTY = 102;
    public static final int ERROR_CODE_SCHEDULE_NOT_EXIST = 600;

    /**
     * Billing errors run consecutively from 700 to 702: a common error, then two balance cases.
     */
    public static final int ERROR_CODE_TIME_BILLING_COMMON_ERR = 700;
    public static final int ERROR_CODE_TIME_BILLING_BALANCE_LACK = 701;
    public static final int ERROR_CODE_TIME_BILLING_BALANCE_LESS = 702;
    public static final int ERROR_CODE_USER_INVALID_NICKNAME = 250;

    public static final int ERROR_CODE_BOOKING_SCHEDULE_NOT_EXISTS = 600;
    /**
     * 601 follows the 600 schedule code in the booking range.
     */
    public static final int ERROR_CODE_BOOKING_SCHEDULE_NOT_LOGIN = 601;

    public static final int ERROR_CODE_FILE_GENERATE_LINK_FAIL = 300;
    public static final int ERROR_CODE_FILE_NOT_EXISTS = 301;

    /**
     * TV errors occupy 800 and 801; the key-expiry codes just below continue the 800s at 809 and
     * 810.
     */
    public static final int ERROR_CODE_TV_DEVICE_OFFLINE = 800;
    public static final int ERROR_CODE_TV_QR_CODE_FAILURE = 801;

    /**
     * The two expiry codes differ only by their numeric suffix, so a check for that condition
     * needs to test both 809 and 810.
     */
    public static final int ERROR_CODE_AK_SK_EXPIRE_1 = 809;
    public static final int ERROR_CODE_AK_SK_EXPIRE_2 = 810;

    /**
     * These two are request codes for asking runtime permissions, 301 for audio and 302 for
     * camera; keeping them distinct is what lets a result callback tell which request it answers.
     */
    public static final int REQUEST_AUDIO_PERMISSION = 301;
    public static final int REQUEST_CAMERA_PERMISSION = 302;

    // 视频共享类型
    // 文档共享
    public final static int MEETING_SHARE_TYPE_DOC = 1;
    // 屏幕共享
    public final static int MEETING_SHARE_TYPE_SCREEN = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingShareType {
    }

    // 视图模式 0演讲模式 1画廊模式
    public final static int MEETING_SPEAKER_MODE = 0;
    /**
     * The view mode is 0 for speaker layout and 1 for gallery layout, so an unset int field
     * selects speaker layout.
     */
    public final static int MEETING_GALLERY_MODE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingViewMode {
    }

    // 音量值区域为0-100
    public final static int MIN_VOLUME = 0;
    /**
     * The volume range runs 0 to 100; MIN_VOLUME and ZERO_VOLUME both equal 0.
     */
    public final static int MAX_VOLUME = 100;
    public final static int ZERO_VOLUME = 0;


    // 麦克风信号量的值
    public final static int RECORDING_DEFAULT_VOLUME = 100;
    /**
     * Recording signal values are measured against a default of 100: 20 is one fifth of the
     * default and 400 is four times it, so this scale reaches past MAX_VOLUME (100).
     */
    public final static int RECORDING_20_VOLUME = 20;
    public final static int RECORDING_MAX_VOLUME = 400;

    /**
     * MAX_VOLUME and RECORDING_DEFAULT_VOLUME are both 100, so the list names five constants but
     * holds four distinct values: 0, 20, 100 and 400.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RECORDING_MAX_VOLUME, MAX_VOLUME, RECORDING_DEFAULT_VOLUME, RECORDING_20_VOLUME, MIN_VOLUME})
    public @interface RecordingSignalVolume {
    }

    // 播放声音
    // 0%-20%为0；20%-40%为1；40%-60%为2；60%-80%为3；80%-100%为4；100%为5
    public static final int VOLUME_LEVEL_PERCENT_0 = 0;
    /**
     * These levels bucket a percentage as the comment above lays out; for example 35 percent falls
     * in 20 to 40 and gives level 1, 50 percent gives level 2, and 100 percent gives level 5.
     */
    public static final int VOLUME_LEVEL_PERCENT_20 = 1;
    public static final int VOLUME_LEVEL_PERCENT_40 = 2;
    public static final int VOLUME_LEVEL_PERCENT_60 = 3;
    public static final int VOLUME_LEVEL_PERCENT_80 = 4;
    public static final int VOLUME_LEVEL_PERCENT_100 = 5;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VOLUME_LEVEL_PERCENT_0, VOLUME_LEVEL_PERCENT_20, VOLUME_LEVEL_PERCENT_40, VOLUME_LEVEL_PERCENT_60, VOLUME_LEVEL_PERCENT_80, VOLUME_LEVEL_PERCENT_100})
    public @interface AudioPlayVolume {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VolumeLevel {
    }

    // 网络状态
    public final static int NETWORK_QUALITY_UNKNOWN = 0;
    /**
     * Qualities 1 to 6 go from best to down, so "a larger value is worse" holds only inside 1 to
     * 6; 0 is unknown, and 7 (unsupported) and 8 (detecting) are not quality grades and must be
     * handled apart.
     */
    public final static int NETWORK_QUALITY_EXVELLENT = 1;
    public final static int NETWORK_QUALITY_GOOD = 2;
    public final static int NETWORK_QUALITY_POOR = 3;
    public final static int NETWORK_QUALITY_BAD = 4;
    public final static int NETWORK_QUALITY_VBAD = 5;
    public final static int NETWORK_QUALITY_DOWN = 6;
    // 意味着 NetworkQuality 消息不会被触发
    public final static int NETWORK_QUALITY_UNSUPPORTTED = 7;
    // 检测网络质量
    public final static int NETWORK_QUALITY_DETECTING = 8;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NETWORK_QUALITY_UNKNOWN, NETWORK_QUALITY_EXVELLENT, NETWORK_QUALITY_GOOD, NETWORK_QUALITY_POOR, NETWORK_QUALITY_BAD, NETWORK_QUALITY_VBAD, NETWORK_QUALITY_DOWN, NETWORK_QUALITY_UNSUPPORTTED, NETWORK_QUALITY_DETECTING})
    public @interface NetworkStatus {
    }

    // 本地摄像头状态
    public static final int LOCAL_CAMERA_STATUS_UNKNOWN = 0;
    /**
     * Camera status runs 0 to 3, with 0 as unknown and 3 as disabled, separate from closed at 2.
     */
    public static final int LOCAL_CAMERA_STATUS_OPEN = 1;
    public static final int LOCAL_CAMERA_STATUS_CLOSE = 2;
    public static final int LOCAL_CAMERA_STATUS_DISABLE = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOCAL_CAMERA_STATUS_UNKNOWN, LOCAL_CAMERA_STATUS_OPEN, LOCAL_CAMERA_STATUS_CLOSE, LOCAL_CAMERA_STATUS_DISABLE})
    public @interface LocalCameraStatus {
    }

    // 扬声器状态
    public static final int LOCAL_SPEAKER_STATUS_UNKNOWN = 0;
    /**
     * Speaker status skips 1: OPEN is 2, CLOSE is 3 and DISABLE is 4, so its values do not line up
     * with the camera status values above.
     */
    public static final int LOCAL_SPEAKER_STATUS_OPEN = 2;
    public static final int LOCAL_SPEAKER_STATUS_CLOSE = 3;
    public static final int LOCAL_SPEAKER_STATUS_DISABLE = 4;


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOCAL_SPEAKER_STATUS_UNKNOWN, LOCAL_SPEAKER_STATUS_OPEN, LOCAL_SPEAKER_STATUS_CLOSE, LOCAL_SPEAKER_STATUS_DISABLE})
    public @interface LocalSpeakerStatus {
    }

    //麦克风状态
    public static final int LOCAL_AUDIO_ON = 0;
    /**
     * Here 0 means the microphone is on and 1 means off, the opposite of reading the int as a
     * boolean.
     */
    public static final int LOCAL_AUDIO_OFF = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOCAL_AUDIO_ON, LOCAL_AUDIO_OFF})
    public @interface LocalAudioStatus {
    }

    /**
     * SharePackage admits only the two app-specific share types, while ShareType also admits
     * SHARE_TYPE_NORMAL.
     */
    public static final String SHARE_TYPE_QQ = "qq";
    public static final String SHARE_TYPE_WECHAT = "wechat";
    public static final String SHARE_TYPE_NORMAL = "normal";

    // 会议分享平台的packageName
    public static final String SHARE_PACKAGE_NAME_WECHAT = "com.tencent.mm";
    /**
     * These are package names of the two target share apps; Android package names are matched
     * exactly, so the strings must stay character for character as they are.
     */
    public static final String SHARE_PACKAGE_NAME_QQ = "com.tencent.mobileqq";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SHARE_TYPE_QQ, SHARE_TYPE_WECHAT})
    public @interface SharePackage {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SHARE_TYPE_NORMAL, SHARE_TYPE_QQ, SHARE_TYPE_WECHAT})
    public @interface ShareType {
    }

    /**
     * 反馈用到的相关功能项
     */
    public static final String WS_DOCUMENT_FREE_SCROLL_COMMAND = "permission.set.audience.preview.document.permissible";
    /**
     * This string equals WS_COMMAND_RTC_AUDIO_STATE further down ("rtc.audio.state"), so code
     * matching either constant also matches the other.
     */
    public static final String WS_EVENT_RTC_SELF_AUDIO_SWITCH = "rtc.audio.state";
    /**
     * RTC_FUNC (121) and SHARE_FUNC (122) are ints, while FeedBackFunc below only covers the two
     * strings, so the annotation does not apply to these numbers.
     */
    public static final int RTC_FUNC = 121;
    public static final int SHARE_FUNC = 122;

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({WS_DOCUMENT_FREE_SCROLL_COMMAND, WS_EVENT_RTC_SELF_AUDIO_SWITCH})
    public @interface FeedBackFunc {
    }

    /**
     * 会议界面设置项
     * MeetingControlFragment 中的控制项key
     */
    public static final String MEETING_CONTROL_SETTING_ITEM_CHAT = "newMessageTipsSwitch";
    /**
     * The setting-item keys are camelCase strings with no shared prefix, so each must be matched
     * exactly as written.
     */
    public static final String MEETING_CONTROL_SETTING_ITEM_USER_JOIN_TIPS = "userJoinTips";
    public static final String MEETING_CONTROL_SETTING_ITEM_BEAUTY = "beauty";
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MEETING_CONTROL_SETTING_ITEM_CHAT, MEETING_CONTROL_SETTING_ITEM_USER_JOIN_TIPS, MEETING_CONTROL_SETTING_ITEM_BEAUTY})
    public @interface MeetingControlSettingItem {
    }

    /**
     * The TV link commands use hyphenated strings, while the meeting commands further down use
     * dotted ones; WS_TV_SEND_MESSAGE and WS_TV_PING have no "tv-" prefix.
     */
    public static final String WS_COMMON_TV_START_MEETING = "tv-start-meeting";
    public static final String WS_COMMON_TV_LEAVEN_MEETING = "tv-leaven-meeting";
    public static final String WS_COMMON_TV_DISCONNECT = "tv-disconnect";
    public static final String WS_TV_SEND_MESSAGE = "send-message";
    public static final String WS_COMMON_TV_USER_INFO = "tv-user-info";
    public static final String WS_COMMON_TV_CANCEL_LINK = "tv-cancel-link";
    public static final String WS_TV_PING = "ping";

    // 电视品牌
    public static final String TV_BRAND_LG = "lg";
    /**
     * The brand keys are lowercase, which matches getTVBrand lowercasing its input before the
     * switch; a new brand must be added here in lowercase as well.
     */
    public static final String TV_BRAND_TCL = "tcl";
    public static final String TV_BRAND_KONKA = "konka";
    public static final String TV_BRAND_HUAWEI = "huawei";
    public static final String TV_BRAND_HONOR = "honor";
    public static final String TV_BRAND_XIAOMI = "xiaomi";
    public static final String TV_BRAND_SKYWORTH = "skyworth";
    public static final String TV_BRAND_GREE = "gree";
    public static final String TV_BRAND_OPPO = "oppo";
    public static final String TV_BRAND_VIVO = "vivo";
    public static final String TV_BRAND_REDMI = "redmi";
    public static final String TV_BRAND_SAMSUNG = "samsung";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TV_BRAND_LG, TV_BRAND_TCL, TV_BRAND_KONKA, TV_BRAND_HUAWEI, TV_BRAND_HONOR, TV_BRAND_XIAOMI, TV_BRAND_SKYWORTH, TV_BRAND_GREE, TV_BRAND_OPPO, TV_BRAND_VIVO, TV_BRAND_REDMI, TV_BRAND_SAMSUNG})
    public @interface TVBrandItems {
    }

    /**
     * 根据电视品牌标识返回显示名称，未知品牌原样返回
     */
    public static String getTVBrand(String brand) {
        // The null check is required because a switch on a null String throws
        // NullPointerException; null input returns "" rather than null.
        if (brand == null) {
            return "";
        }
        // Because the input is lowercased first and the case labels are lowercase compile-time
        // constants, any casing of a listed key matches its constant.
        switch (brand.toLowerCase()) {
            case TV_BRAND_SKYWORTH:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_skyworth);
            case TV_BRAND_HUAWEI:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_huawei);
            case TV_BRAND_XIAOMI:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_xiaomi);
            // Four brands return fixed uppercase literals instead of resource strings, so their
            // display text does not come from MeetingCommonResources.
            case TV_BRAND_LG:
                return "LG";
            case TV_BRAND_TCL:
                return "TCL";
            case TV_BRAND_GREE:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_gree);
            case TV_BRAND_OPPO:
                return "OPPO";
            case TV_BRAND_VIVO:
                return "VIVO";
            case TV_BRAND_HONOR:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_honor);
            case TV_BRAND_KONKA:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_konka);
            case TV_BRAND_REDMI:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_redmi);
            case TV_BRAND_SAMSUNG:
                return AppUtil.getString(MeetingCommonResources.string.meetingcommon_tv_brand_samsung);
            // The default returns the original argument, not its lowercased copy, so an unlisted
            // input such as "MyBrand" comes back as "MyBrand".
            default:
                return brand;
        }
    }


    // 投屏断开原因
    public final static int WS_TV_DISCONNECT_REASON_TIMEOUT = 0;
    /**
     * Disconnect reasons run consecutively from 0 (timeout) to 5 (exception).
     */
    public final static int WS_TV_DISCONNECT_REASON_INITIATIVE = 1;
    public final static int WS_TV_DISCONNECT_REASON_EXIT_MEETING = 2;
    public final static int WS_TV_DISCONNECT_REASON_TV_OFFLINE = 3;
    public final static int WS_TV_DISCONNECT_REASON_PHONE_OFFLINE = 4;
    public final static int WS_TV_DISCONNECT_REASON_EXCEPTION = 5;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WS_TV_DISCONNECT_REASON_TIMEOUT, WS_TV_DISCONNECT_REASON_INITIATIVE, WS_TV_DISCONNECT_REASON_EXIT_MEETING, WS_TV_DISCONNECT_REASON_TV_OFFLINE, WS_TV_DISCONNECT_REASON_PHONE_OFFLINE, WS_TV_DISCONNECT_REASON_EXCEPTION})
    public @interface TVDisconnectReason {

    }

    // WS 定义事件type
    public static final String WS_EVENT_ALL_KICK_OUT_MEETING = "meeting.kick";
    /**
     * These event types share the "meeting." prefix with several of the commands below, so
     * matching by prefix alone would not tell events from commands.
     */
    public static final String WS_EVENT_ALL_USER_SHARE_OFF_EXCLUDE_SPEAKER_HOST = "meeting.share.set";

    // 系统通知命令
    public static final String WS_COMMAND_NOTIFICAITON_SEND = "meeting.notification.send";
    public static final String WS_COMMAND_HANGUP_CANCEL = "meeting.hangup.cancel";
    public static final String WS_COMMAND_DOC_PERMISSION_CHANGE = "file.permission.update";
    /**
     * The two rename-permission strings differ only by the "set." segment, so they are separate
     * commands and each needs its own match.
     */
    public static final String WS_COMMAND_PERMISSION_SET_ALLOW_RENAME = "permission.set.audience.allow.rename";
    public static final String WS_COMMAND_PERMISSION_AUDIENCE_ALLOW_RENAME = "permission.audience.allow.rename";
    public static final String WS_COMMAND_CONTACT_USER_NAME = "contact.user.name";
    public static final String WS_COMMAND_FILE_CLOSE = "file.close";
    public static final String WS_COMMAND_MEETING_USER_COUNT = "meeting.user.count";
    public static final String WS_COMMAND_RTC_CAMERA_STATE = "rtc.camera.state";
    public static final String WS_COMMAND_RTC_MIC_STATE = "rtc.mic.state";
    public static final String WS_COMMAND_RTC_AUDIO_STATE = "rtc.audio.state";
    public static final String WS_COMMAND_RTC_SPEAKER_STATE = "rtc.loudspeaker.state";
    /**
     * "user.rename" and "user.rename.v2" are different strings, so a handler for one does not
     * receive the other.
     */
    public static final String WS_COMMAND_RTC_USER_RENAME = "user.rename";
    public static final String WS_COMMAND_RTC_USER_RENAME_V2 = "user.rename.v2";
    public static final String WS_COMMAND_RTC_NET_STATE = "user.network";
    /**
     * The connect-success, connect-timeout and ping strings use the "ws." prefix, unlike the
     * meeting, rtc and user commands around them.
     */
    public static final String WS_COMMAND_WS_CONNECT_SUCCESS = "ws.connect.success";
    public static final String WS_COMMAND_WS_CONNECT_TIMEOUT = "ws.connect.timeout";
    public static final String WS_COMMAND_PING = "ws.ping";

    // 会议过期时间更新命令
    public static final String WS_NOTIFICATION_MEETING_EXPIRE_TIME_UPDATE = "meeting.expire.update";
    // 多端登录，消息提醒（仅手机端）
    public static final String WS_NOTIFY_DEVICE_SHOW_TOAST = "user.device.show.toast";

    // WS错误编号，前缀命名为 WS_ERROR
    public static final int WS_ERROR_USER_NOT_ALLOW_BE_HOST = 207;
    /**
     * 207 and 208 continue the user error numbering after 206
     * (ERROR_CODE_USER_NOT_ALLOW_CLOSESHARE).
     */
    public static final int WS_ERROR_USER_NOT_ALLOW_BE_SPEAKER = 208;

    // viewModel数据通知type
    public final static int VIEWMODEL_NOTIFY_TYPE_MEETING_TIME_USE_UP = 12;
    /**
     * The ViewModel notify types take 10 to 14, 17, 18 and 20 to 22, so 15, 16, 19 and anything
     * from 23 up are free.
     */
    public final static int VIEWMODEL_NOTIFY_TYPE_MEETING_SPEAKER_CHANGE = 13;
    public final static int VIEWMODEL_NOTIFY_TYPE_MEETING_HOST_CHANGE = 14;
    public final static int VIEWMODEL_NOTIFY_SCREEN_SHARE_INTENT_ECHO = 17;
    public final static int VIEWMODEL_NOTIFY_VOLUME_MEETING_USER = 18;
    public final static int VIEWMODEL_NOTIFY_USER_RTC_DEVICE_CHANGE = 20;
    public final static int VIEWMODEL_NOTIFY_RTC_JOINED_SUCCESS = 21;
    public final static int VIEWMODEL_NOTIFY_FRAGMENT_CLOSE = 10;
    public final static int VIEWMODEL_NOTIFY_FRAGMENT_SHOW_DISMISS = 11;
    public final static int VIEWMODEL_NOTIFY_MULTIDEVICE_WARN = 22;

    /**
     * The two scene strings differ in style, "room_control" with an underscore and "projection" as
     * one word, and must be matched as written.
     */
    public static final String CONTROL_SCENE = "room_control";
    public static final String PROJECT_SCENE = "projection";

    /**
     * The leading underscore is part of the value and must be included when matching or comparing
     * it.
     */
    public final static String RECORD_DELETE_AUTO = "_record_delete_auto";

    public static final String DNS_56_TEST = "10.13.64.246";

    // 标签日志开头的名字
    public final static class MarkTag {
        /**
         * MarkTag is a static nested holder, so MARK_TAG is read as Constant.MarkTag.MARK_TAG
         * without creating anything.
         */
        public static final String MARK_TAG = "KMarkTag";
    }

    public static final class SharedPrefsKey {
        /**
         * The value is a lowercase snake_case key, unlike the upper-case FEEDBACK and SWITCH keys
         * near the top.
         */
        public static final String KEY_DOWN_APK_VERSION = "down_apk_version";
    }

    /**
     * rtc 设备的状态码
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RTC_DEVICE_STATE_UNKNOWN, RTC_DEVICE_STATE_OFF, RTC_DEVICE_STATE_ON, RTC_DEVICE_STATE_NONEDEVICE, RTC_DEVICE_STATE_NONEAUTHORIZED})
    public @interface RtcDeviceState {
    }

    /**
     * RtcDeviceState uses the same numbers as RtcStatus for unknown (0), off (1) and on (2), but
     * they are separate constant sets with different meanings for 3 and 4.
     */
    public static final int RTC_DEVICE_STATE_UNKNOWN = 0;
    public static final int RTC_DEVICE_STATE_OFF = 1;
    public static final int RTC_DEVICE_STATE_ON = 2;
    public static final int RTC_DEVICE_STATE_NONEDEVICE = 3;
    public static final int RTC_DEVICE_STATE_NONEAUTHORIZED = 4;

    /**
     * 音频路由
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RTCAudioRoute {
    }

    /**
     * rtc设备类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RTC_DEVICE_UNKNOWN, RTC_DEVICE_LOCAL_AUDIO, RTC_DEVICE_LOCAL_CAMERA})
    public @interface RtcDeviceStatus {
    }

    public final static int RTC_DEVICE_UNKNOWN = 0;
    public final static int RTC_DEVICE_LOCAL_AUDIO = 0;
    public final static int RTC_DEVICE_LOCAL_CAMERA = 1;
    /**
     * Together with the eight constants after it, this block takes each of the values 1 to 9
     * exactly once, from AUDIO_DEVICE_OFFLINE at 1 to RTC_DEVICE_NONE at 9.
     */
    public final static int RTC_DEVICE_OFFLINE = 3;
    public final static int RTC_DEVICE_ONLINE = 4;
    public final static int AUDIO_DEVICE_OFFLINE = 1;
    public final static int AUDIO_DEVICE_ONLINE = 6;
    public final static int CAMERA_DEVICE_OFFLINE = 2;
    public final static int CAMERA_DEVICE_ONLINE = 5;
    public final static int AUDIO_DEVICE_NONE = 7;
    public final static int CAMERA_DEVICE_NONE = 8;
    public final static int RTC_DEVICE_NONE = 9;

    /**
     * FAST_CLICK_DELAY_MIN (200) is lower than FAST_CLICK_DELAY (300); the class gives no unit,
     * which comes from wherever the values are used.
     */
    public final static int FAST_CLICK_DELAY = 300;
    public final static int LAST_TOAST_DELAY = 100;
    public final static int FAST_CLICK_DELAY_MIN = 200;

    public static final int TOAST_TAG = 101;

    /**
     * 选择导入/选人的url
     */
    public static final String KING_DOC_SELECTOR_URL = "$entry(meeting)$/meeting/m/file/selector";
    /**
     * The file-open path has one %s, so it is meant to be filled through String.format with one
     * argument; the selector path has no placeholder. The $entry(...)$ token at the start of both
     * is part of the string as written.
     */
    public static final String KING_DOC_FILE_OPEN = "$entry(meeting)$/meeting/m/file/preview?user_id=%s";

    // 实名认证
    public static final String WPS_REAL_NAME_URL = "$entry(account)$/v1/realname";

    /**
     * The template and prikey strings share the same lowercase prefix followed by an underscore,
     * so they stay distinct from the other keys in this class.
     */
    public static final String QS_TEMPLATE = "kmeeting_qs_template";
    /**
     * 剩余时间的prikey
     */
    public static final String FREE_TIME_PRI = "kmeeting_time";

    /**
     * 参会人的prikey
     */
    public static final String MEMBERS_PRI = "kmeeting_participants";

    /**
     * 会议时长的prikey
     */
    public static final String DURATION_TIME_PRI = "kmeeting_max_duration";


    /**
     * These are Android View system UI flags: FULLSCREEN and HIDE_NAVIGATION hide the status and
     * navigation bars, the two LAYOUT flags keep the layout from jumping when the bars hide, and
     * IMMERSIVE_STICKY lets a swipe show the bars for a moment without clearing the flags.
     */
    public final static int FULL_SCREEN_FLAG = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    // WS的错误Code定义
    // 参数错误
    public static final int ERROR_CODE_INVALID_ARGUMENT = 1;
    // 操作频繁
    public static final int ERROR_CODE_OPERATION_FREQUENTLY = 6;
    // 加载失败
    public static final int ERROR_CODE_LOADING_FAILED = 0xFEEE;
    // 权限不足
    public static final int ERROR_CODE_PERMISSION_DENIED = 3;
    // 其他错误
    public static final int ERROR_CODE_INTERNAL_ERROR = 0xFFEE;
    // 未知退出
    public static final int ERROR_CODE_UNKNOW = 0xFFFF;
    // 超时
    public final static int ERROR_CODE_TIMEOUT = 0xFFFB;
    // 服务不可用
    public final static int ERROR_CODE_UNAVAILABLE = 0xFFFE;

    // 未登录
    public static final int ERROR_CODE_USER_NOT_LOGIN = 200;
    // 参会人不存在
    public static final int ERROR_CODE_USER_NOT_EXISTS = 201;
    // 用户已经在发言列表
    public static final int ERROR_CODE_USER_ALREADY_IS_SPEAKER = 202;
    // 用户在黑名单
    public static final int ERROR_CODE_USER_IN_BLACKLIST = 203;
    // 远端设备登录
    public static final int ERROR_CODE_USER_OTHER_DEVICE_JOINED = 205;
    // 用户不允许取消共享屏幕
    public static final int ERROR_CODE_USER_NOT_ALLOW_CLOSESHARE = 206;
    // 人数超限制
    public static final int ERROR_CODE_USER_COUNT_OUT_OF_LIMIT = 105;

    /**
     * 260 sits apart from the 200 to 206 run of user errors declared above it.
     */
    public static final int ERROR_CODE_USER_LEAVE = 260;

    // 用户已经是host，不允许重复操作
    public static final int ERROR_CODE_USER_ALREADY_HOST = 204;


    // 会议id错误
    public static final int ERROR_CODE_MEETING_NOT_EXISTS = 100;
    // 公司未实名认证
    public static final int ERROR_CODE_COMPANY_NOT_CERTIFIED = 109;
    // 公司未付费
    public static final int ERROR_CODE_COMPANY_NOT_PAIED = 110;

    // 连接断开
    // 中断
    public final static int INTERRUPT = 8;
    /**
     * INTERRUPT (8), CONNECT_TIMEOUT (9) and CONNECT_INTERRUPT (10) form a consecutive run, which
     * SceneType below lists.
     */
    public final static int CONNECT_TIMEOUT = 9;
    public final static int CONNECT_INTERRUPT = 10;
    /**
     * HAS_JOIN (2) and HAS_CLOSE (3) are join states declared next to ERROR_CODE_FORBIDDN (4), so
     * their numbers sit in the same small range as these scene codes.
     */
    public final static int ERROR_CODE_FORBIDDN = 4;
    //已加入
    public final static int HAS_JOIN = 2;
    //已离开
    public final static int HAS_CLOSE = 3;

    // 连接中断场景
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INTERRUPT, CONNECT_TIMEOUT, CONNECT_INTERRUPT})
    public @interface SceneType {
    }

    /**
     * 域名无法访问
     */
    public static final int DOMAIN_CANT_REACH = 14;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MEETING_LOCKED, MEETING_NOT_EXIST, MEETING_EXIST, USER_TIME_BILLS_LESS_THRESHOLD, USER_TIME_BILLS_LESS_THRESHOLD, DOMAIN_CANT_REACH,
            DOC_ILLEGAL, NOT_SUPPORT_CHANGE_DOC, ADD_MULTI_DEVICE, DELETE_MULTI_DEVICE, USER_IN_GLOBAL_BLACKLIST, USER_IN_GLOBAL_BLACKLIST2, USER_NOT_REAL_NAME, BUSY,
            USER_NAME_SENSITIVE, BLACK_LIST, LAST_TOAST_DELAY, FAST_CLICK_DELAY, CAMERA_DEVICE_ONLINE})
    public @interface MeetingErrorReason {
    }

    // 会议已锁定
    public static final int MEETING_LOCKED = 10;
    /**
     * MEETING_LOCKED through USER_TIME_BILLS_LESS_THRESHOLD, together with DOMAIN_CANT_REACH
     * above, take 10 to 14 in sequence.
     */
    public final static int MEETING_NOT_EXIST = 11;
    public final static int MEETING_EXIST = 12;
    public final static int USER_TIME_BILLS_LESS_THRESHOLD = 13;
    // 文档非法
    public final static int DOC_ILLEGAL = 3;
    // 不支持修改文件
    public final static int NOT_SUPPORT_CHANGE_DOC = 6;

    /**
     * USER_NOT_REAL_NAME (20), USER_IN_GLOBAL_BLACKLIST (21) and USER_NAME_SENSITIVE (22) form a
     * run; USER_IN_GLOBAL_BLACKLIST2 is a separate five-digit code, so both blacklist values need
     * checking.
     */
    public static final int USER_IN_GLOBAL_BLACKLIST = 21;
    public static final int USER_IN_GLOBAL_BLACKLIST2 = 40016;
    public static final int USER_NOT_REAL_NAME = 20;

    public final static int USER_NAME_SENSITIVE = 22;

    /**
     * Written as shifts, these are 16 and 32, single bits 4 and 5, the two bits the change and
     * refresh flags leave open.
     */
    public final static int ADD_MULTI_DEVICE = 1 << 4;
    public final static int DELETE_MULTI_DEVICE = 1 << 5;
    public final static int BUSY = 4;

    public final static int BLACK_LIST = 7;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentType {
    }

    /**
     * ChatCall is a non-static inner class, so before Java 16 it may only declare static fields
     * that are compile-time constants; these ints are, and they are read as Constant.ChatCall.NAME
     * without any instance.
     */
    public class ChatCall {
        /**
         * The chat-call error codes run from -1010 to -1015, negative so they never equal the
         * positive error codes elsewhere in this class.
         */
        public static final int CHAT_CALL_VIEW_NULL_ERROR = -1010;
        public static final int CHAT_CALL_USER_BUSY_ERROR = -1011;
        public static final int CHAT_CALL_CREATE_ERROR = -1012;
        public static final int CHAT_CALL_INFO_NULL_ERROR = -1013;
        public static final int CHAT_CALL_ACCESSCODE_INVALIDATE_ERROR = -1014;
        public static final int CHAT_CALL_UPDATE_USER_ERROR = -1015;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatCallStatus {
    }

    /**
     * The enum codes 0 to 6 follow declaration order and match the cases of getCloseSceneTxt one
     * to one.
     */
    public enum ChatCallCloseScene {
        Normal(0),
        Refuse(1),
        Cancel(2),
        Call_Timeout(3),
        Connect_Timeout(4),
        Interrupt(5),
        Connect_Interrupt(6);

        /**
         * Both fields are set only in the constructor; code holds the scene number and msg holds
         * the text looked up for it.
         */
        public int code;
        public String msg;

        ChatCallCloseScene(int code) {
            this.code = code;
            // Enum constants are built during class initialisation, so the first use of any
            // ChatCallCloseScene runs seven getCloseSceneTxt calls at once. AppUtil must be able
            // to resolve strings by then, and this code never refreshes msg afterwards.
            msg = Constant.getCloseSceneTxt(code);
        }
    }

    /**
     * H5_2 is a static nested holder of web page addresses, read as Constant.H5_2.NAME.
     */
    public static class H5_2 {
        public static final String URL_ACCOUNT_SAFE = "https://account.vendor.example/safe?from=kmeeting&isandroidapp=true&hide=logout";
        /**
         * 投诉指南
         */
        public static final String URL_COMPLAIN = "https://meeting.docs.example/meeting/m/complain";
        /**
         * #首页 意见反馈
         */
        public static final String URL_HELP_FEEDBACK = "https://meeting.docs.example/meeting/view/homepage/feedback?source=homepage";
        public static final String URL_INFO_LIST = "https://privacy.vendor.example/policies/infolists/kmeeting365";
        public static final String URL_KMEETING_PRIVACY_POLICY = "https://meeting.docs.example/meeting/privacy?hideheader=true";
        public static final String URL_KS_PRIVACY_POLICY = "https://privacy.vendor.example/policies/privacy/kmeeting365";
        public static final String URL_KS_SERVICE_AGREEMENT = "https://privacy.vendor.example/policies/agreements/kmeeting365";
        public static final String URL_ONLINE_SERVICE_PROTOCOL = "https://privacy.vendor.example/policies/agreements/kmeeting365";
        public static final String URL_OPEN_CODE_SOURCE_LICENSE = "https://privacy.vendor.example/policies/licenses/kmeeting365-mobile";
        public static final String URL_ORDER_CANTER = "https://vip.vendor.example/static/spa/invoice_multiport/?order_refund=1&refund_position=android_order_list&ctype=mkmeeting";
        public static final String URL_PERMISSIONS_LIST = "https://privacy.vendor.example/policies/permissions/kmeeting365";
        public static final String URL_RECORD_NUMBER = "https://beian.miit.gov.cn/";
        public static final String URL_SDK_LIST = "https://privacy.vendor.example/policies/sdklists/kmeeting365";
        public static final String URL_SOFTWARE_ALLOW_EULA = "https://privacy.vendor.example/policies/eula/kmeeting365";
        /**
         * This address is a format template with %d before %s, so String.format needs an integer
         * argument first; passing a non-integer there throws IllegalFormatConversionException.
         */
        public static final String URL_WPS_PLUS_PRIVILEGE = "https://plus.vendor.example/fab/frame/?id=upgrade_priv&comp_id=%d&privilege=%s";
    }

    /**
     * ordinal() follows declaration order, so STARTED is 0, PROCESSING 1, SUCCEED 2 and FAILED 3;
     * reordering the constants changes these numbers for any code that stores or compares
     * ordinals.
     */
    public enum ProcessStatus {
        /**
         * 已开始
         */
        STARTED,
        /**
         * 处理中
         */
        PROCESSING,
        /**
         * 操作成功
         */
        SUCCEED,
        /**
         * 处理失败
         */
        FAILED
    }
}
